package com.elbelio.software.ejb.server.deployment;

/**
 * Client stub for EJBService. Each method tries a remote IIOP call or a same-process servant call,
 * loops until one of them returns or throws, and turns CORBA failures into RMI exceptions.
 */
public class _EJBService_Stub extends com.elbelio.software.ejb.server.deployment._EJBAppClientService_Stub implements com.elbelio.software.ejb.server.deployment.EJBService, com.elbelio.software.ejb.server.deployment.EJBServiceOperations {
    /**
     * Filled in lazily on first use and reused after that. Two threads may both do the lookup, but
     * both store the same Class, so the race does no harm.
     */
    static java.lang.Class class$com$hitachi$software$ejb$server$deployment$DBInfo;
    static java.lang.Class array$Ljava$lang$String;

    /**
     * Fetches DBInfo for the given command. The value comes back as a remote object reference
     * narrowed to DBInfo, not as a copied value.
     */
    public com.elbelio.software.ejb.server.deployment.DBInfo getDBInfo(com.elbelio.software.ejb.tools.CommandInfo arg0) throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    // Remote and local dispatch are chosen again on every pass of the loop, not
                    // once per method call.
                    if (!this._is_local()) {
                        org.omg.CORBA.portable.OutputStream _wout = null;
                        org.omg.CORBA.portable.InputStream _rep_in = null;
                        try {
                            _wout = this._request("getDBInfo", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream)_wout).write_value(arg0);
                            _rep_in = this._invoke(_wout);
                            // The reply is read as an object reference and then narrowed to
                            // DBInfo. The same cached Class is used as the read hint and as the
                            // narrow target, so both stay in step.
                            return (com.elbelio.software.ejb.server.deployment.DBInfo)javax.rmi.PortableRemoteObject.narrow(_rep_in.read_Object((class$com$hitachi$software$ejb$server$deployment$DBInfo == null) ? (class$com$hitachi$software$ejb$server$deployment$DBInfo = class$("com.elbelio.software.ejb.server.deployment.DBInfo")) : class$com$hitachi$software$ejb$server$deployment$DBInfo), (class$com$hitachi$software$ejb$server$deployment$DBInfo == null) ? (class$com$hitachi$software$ejb$server$deployment$DBInfo = class$("com.elbelio.software.ejb.server.deployment.DBInfo")) : class$com$hitachi$software$ejb$server$deployment$DBInfo);
                        } catch(org.omg.CORBA.portable.ApplicationException _wex) {
                            // The reply stream is fetched but not read. Only the exception's
                            // repository id goes into the message, because this operation declares
                            // no application exceptions.
                            _wex.getInputStream();
                            java.lang.String _wex_id = _wex.getId();
                            throw new java.rmi.UnexpectedException("Unexpected User Exception: "+_wex_id);
                        } catch(org.omg.CORBA.portable.RemarshalException _wrex) {
                            // The ORB asks for the request to be marshalled again. The loop
                            // restarts from the top and checks _is_local() again, so a retried
                            // call may take the local path instead.
                            continue;
                        } finally {
                            // This runs on every exit, including continue and throw. _rep_in is
                            // still null if _invoke failed before a reply arrived, so the release
                            // must accept null.
                            this._releaseReply(_rep_in);
                        }
                    } else {
                        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getDBInfo", _opsClass);
                        // A null servant means the local call cannot go ahead. The loop then goes
                        // round again and checks _is_local() once more, so it does not return
                        // null.
                        if (_so != null) {
                            com.elbelio.software.ejb.server.deployment.EJBServiceOperations _impl = (com.elbelio.software.ejb.server.deployment.EJBServiceOperations)_so.servant;
                            try {
                                com.elbelio.software.ejb.server.deployment.DBInfo _result = _impl.getDBInfo(arg0);
                                // Only ServantObjectExt servants get completion callbacks. The
                                // callback is made before the result is returned, so the ORB sees
                                // the outcome before _servant_postinvoke runs.
                                if ((java.lang.Object)_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                    ((org.omg.CORBA.portable.ServantObjectExt)(java.lang.Object)_so).normalCompletion();
                                }
                                return _result;
                            } catch(java.rmi.RemoteException _wex) {
                                // Failures are reported through exceptionalCompletion before they
                                // are rethrown unchanged. Checked, runtime and Error cases each
                                // get the same treatment.
                                if ((java.lang.Object)_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                    ((org.omg.CORBA.portable.ServantObjectExt)(java.lang.Object)_so).exceptionalCompletion(_wex);
                                }
                                throw _wex;
                            } catch(java.lang.RuntimeException _wex) {
                                if ((java.lang.Object)_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                    ((org.omg.CORBA.portable.ServantObjectExt)(java.lang.Object)_so).exceptionalCompletion(_wex);
                                }
                                throw _wex;
                            } catch(java.lang.Error _wex) {
                                if ((java.lang.Object)_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                    ((org.omg.CORBA.portable.ServantObjectExt)(java.lang.Object)_so).exceptionalCompletion(_wex);
                                }
                                throw _wex;
                            } finally {
                                // _servant_postinvoke always runs, whether the call succeeds or
                                // throws, and pairs with _servant_preinvoke.
                                _servant_postinvoke(_so);
                            }
                        }
                    }
                }
            } catch(org.omg.CORBA.portable.UnknownException _wex) {
                // The servant threw something the ORB could not map. A RuntimeException is
                // rethrown unchanged, and a checked Exception is wrapped in ServerException.
                if (_wex.originalEx instanceof java.lang.RuntimeException) {
                    throw (java.lang.RuntimeException)_wex.originalEx;
                } else if (_wex.originalEx instanceof java.lang.Exception) {
                    throw new java.rmi.ServerException(_wex.getMessage(), (java.lang.Exception)_wex.originalEx);
                }
                // Anything else is cast to Error and wrapped in ServerError. This assumes
                // originalEx is always either an Exception or an Error.
                throw new java.rmi.ServerError(_wex.getMessage(), (java.lang.Error)_wex.originalEx);
            } catch(org.omg.CORBA.SystemException _wsex) {
                // mapSystemException turns CORBA system exceptions into their RMI or runtime
                // equivalents, such as RemoteException subclasses.
                throw javax.rmi.CORBA.Util.mapSystemException(_wsex);
            }
        } catch(java.lang.Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns the destination references for a connector descriptor and a string argument, sent
     * and returned as value types.
     */
    public java.lang.String[] getEjbDestinationReferences(com.elbelio.software.ejb.deployment.ConnectorDescriptor arg0, java.lang.String arg1) throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    if (!this._is_local()) {
                        org.omg.CORBA.portable.OutputStream _wout = null;
                        org.omg.CORBA.portable.InputStream _rep_in = null;
                        try {
                            // getEjbDestinationReferences is overloaded, so the operation name
                            // carries the parameter types. It must match exactly what the server
                            // side dispatches on, or the call will not reach the right overload.
                            _wout = this._request("getEjbDestinationReferences__com_elbelio_software_ejb_deployment_ConnectorDescriptor__CORBA_WStringValue", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream)_wout).write_value((java.io.Serializable)arg0);
                            // The String is written as a boxed wide-string value type, which lets
                            // a null arg1 be sent.
                            org.omg.CORBA.WStringValueHelper.write(_wout, arg1);
                            _rep_in = this._invoke(_wout);
                            // The reply is read as a value of type String[], using a cached Class
                            // for the array type.
                            return (java.lang.String[])((org.omg.CORBA_2_3.portable.InputStream)_rep_in).read_value((array$Ljava$lang$String == null) ? (array$Ljava$lang$String = class$("[Ljava.lang.String;")) : array$Ljava$lang$String);
                        } catch(org.omg.CORBA.portable.ApplicationException _wex) {
                            _wex.getInputStream();
                            java.lang.String _wex_id = _wex.getId();
                            throw new java.rmi.UnexpectedException("Unexpected User Exception: "+_wex_id);
                        } catch(org.omg.CORBA.portable.RemarshalException _wrex) {
                            continue;
                        } finally {
                            this._releaseReply(_rep_in);
                        }
                    } else {
                        // The local path uses the same overload-specific name as the remote
                        // request, so both paths address the same operation.
                        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getEjbDestinationReferences__com_elbelio_software_ejb_deployment_ConnectorDescriptor__CORBA_WStringValue", _opsClass);
                        if (_so != null) {
                            com.elbelio.software.ejb.server.deployment.EJBServiceOperations _impl = (com.elbelio.software.ejb.server.deployment.EJBServiceOperations)_so.servant;
                            try {
                                java.lang.String[] _result = _impl.getEjbDestinationReferences(arg0, arg1);
                                if ((java.lang.Object)_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                    ((org.omg.CORBA.portable.ServantObjectExt)(java.lang.Object)_so).normalCompletion();
                                }
                                return _result;
                            } catch(java.rmi.RemoteException _wex) {
                                if ((java.lang.Object)_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                    ((org.omg.CORBA.portable.ServantObjectExt)(java.lang.Object)_so).exceptionalCompletion(_wex);
                                }
                                throw _wex;
                            } catch(java.lang.RuntimeException _wex) {
                                if ((java.lang.Object)_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                    ((org.omg.CORBA.portable.ServantObjectExt)(java.lang.Object)_so).exceptionalCompletion(_wex);
                                }
                                throw _wex;
                            } catch(java.lang.Error _wex) {
                                if ((java.lang.Object)_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                    ((org.omg.CORBA.portable.ServantObjectExt)(java.lang.Object)_so).exceptionalCompletion(_wex);
                                }
                                throw _wex;
                            } finally {
                                _servant_postinvoke(_so);
                            }
                        }
                    }
                }
            } catch(org.omg.CORBA.portable.UnknownException _wex) {
                if (_wex.originalEx instanceof java.lang.RuntimeException) {
                    throw (java.lang.RuntimeException)_wex.originalEx;
                } else if (_wex.originalEx instanceof java.lang.Exception) {
                    throw new java.rmi.ServerException(_wex.getMessage(), (java.lang.Exception)_wex.originalEx);
                }
                throw new java.rmi.ServerError(_wex.getMessage(), (java.lang.Error)_wex.originalEx);
            } catch(org.omg.CORBA.SystemException _wsex) {
                throw javax.rmi.CORBA.Util.mapSystemException(_wsex);
            }
        } catch(java.lang.Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same as the two-argument overload but also sends a CommandInfo, and uses a separate
     * operation name.
     */
    public java.lang.String[] getEjbDestinationReferences(com.elbelio.software.ejb.deployment.ConnectorDescriptor arg0, java.lang.String arg1, com.elbelio.software.ejb.tools.CommandInfo arg2) throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    if (!this._is_local()) {
                        org.omg.CORBA.portable.OutputStream _wout = null;
                        org.omg.CORBA.portable.InputStream _rep_in = null;
                        try {
                            // This name carries three parameter types and differs from the
                            // two-argument overload. Changing either name breaks dispatch for that
                            // overload.
                            _wout = this._request("getEjbDestinationReferences__com_elbelio_software_ejb_deployment_ConnectorDescriptor__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream)_wout).write_value((java.io.Serializable)arg0);
                            org.omg.CORBA.WStringValueHelper.write(_wout, arg1);
                            ((org.omg.CORBA_2_3.portable.OutputStream)_wout).write_value(arg2);
                            _rep_in = this._invoke(_wout);
                            return (java.lang.String[])((org.omg.CORBA_2_3.portable.InputStream)_rep_in).read_value((array$Ljava$lang$String == null) ? (array$Ljava$lang$String = class$("[Ljava.lang.String;")) : array$Ljava$lang$String);
                        } catch(org.omg.CORBA.portable.ApplicationException _wex) {
                            _wex.getInputStream();
                            java.lang.String _wex_id = _wex.getId();
                            throw new java.rmi.UnexpectedException("Unexpected User Exception: "+_wex_id);
                        } catch(org.omg.CORBA.portable.RemarshalException _wrex) {
                            continue;
                        } finally {
                            this._releaseReply(_rep_in);
                        }
                    } else {
                        // Must be identical to the remote operation name above, so that local and
                        // remote calls are treated as the same operation.
                        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getEjbDestinationReferences__com_elbelio_software_ejb_deployment_ConnectorDescriptor__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                        if (_so != null) {
                            com.elbelio.software.ejb.server.deployment.EJBServiceOperations _impl = (com.elbelio.software.ejb.server.deployment.EJBServiceOperations)_so.servant;
                            try {
                                java.lang.String[] _result = _impl.getEjbDestinationReferences(arg0, arg1, arg2);
                                if ((java.lang.Object)_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                    ((org.omg.CORBA.portable.ServantObjectExt)(java.lang.Object)_so).normalCompletion();
                                }
                                return _result;
                            } catch(java.rmi.RemoteException _wex) {
                                if ((java.lang.Object)_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                    ((org.omg.CORBA.portable.ServantObjectExt)(java.lang.Object)_so).exceptionalCompletion(_wex);
                                }
                                throw _wex;
                            } catch(java.lang.RuntimeException _wex) {
                                if ((java.lang.Object)_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                    ((org.omg.CORBA.portable.ServantObjectExt)(java.lang.Object)_so).exceptionalCompletion(_wex);
                                }
                                throw _wex;
                            } catch(java.lang.Error _wex) {
                                if ((java.lang.Object)_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                    ((org.omg.CORBA.portable.ServantObjectExt)(java.lang.Object)_so).exceptionalCompletion(_wex);
                                }
                                throw _wex;
                            } finally {
                                _servant_postinvoke(_so);
                            }
                        }
                    }
                }
            } catch(org.omg.CORBA.portable.UnknownException _wex) {
                if (_wex.originalEx instanceof java.lang.RuntimeException) {
                    throw (java.lang.RuntimeException)_wex.originalEx;
                } else if (_wex.originalEx instanceof java.lang.Exception) {
                    throw new java.rmi.ServerException(_wex.getMessage(), (java.lang.Exception)_wex.originalEx);
                }
                throw new java.rmi.ServerError(_wex.getMessage(), (java.lang.Error)_wex.originalEx);
            } catch(org.omg.CORBA.SystemException _wsex) {
                throw javax.rmi.CORBA.Util.mapSystemException(_wsex);
            }
        } catch(java.lang.Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

}
