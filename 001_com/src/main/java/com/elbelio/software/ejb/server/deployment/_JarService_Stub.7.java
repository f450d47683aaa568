package com.elbelio.software.ejb.server.deployment;

import javax.rmi.CORBA.Stub;

public class _JarService_Stub extends Stub implements JarService, com.elbelio.software.ejb.server.deployment.JarServiceOperations {

    // Lazily resolved value classes passed to read_value
    static java.lang.Class array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor;
    static java.lang.Class class$com$hitachi$software$ejb$server$deployment$JarDescriptor;
    static java.lang.Class class$com$hitachi$software$ejb$server$deployment$EarDescriptor;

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

}
