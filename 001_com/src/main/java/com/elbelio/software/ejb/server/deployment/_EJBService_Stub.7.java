package com.elbelio.software.ejb.server.deployment;
import com.elbelio.software.ejb.http.HttpWebService;
import com.elbelio.software.ejb.tools.CommandInfo;
import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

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

/**
 * RMI-IIOP client stub for EJBService. Each getter calls the servant directly when the ORB reports
 * it local, otherwise sends a GIOP request. Both paths repeat inside a do/while(true) loop until
 * one returns or throws.
 */
public class _EJBService_Stub extends _EJBAppClientService_Stub implements EJBService, EJBServiceOperations {
    static Class class$com$hitachi$software$ejb$server$deployment$JarService;
    static Class class$com$hitachi$software$ejb$http$HttpWebService;
    static Class class$com$hitachi$software$ejb$server$deployment$LockService;

	@Override
	public HttpWebService getHttpService() throws java.rmi.RemoteException {
		try {
		    try {
		    do {
		        if (this._is_local()) {
		            final ServantObject servant_preinvoke = this._servant_preinvoke("_get_httpService", _EJBService_Stub._opsClass);
		            if (servant_preinvoke != null) {
		                final EJBServiceOperations ejbServiceOperations = (EJBServiceOperations)servant_preinvoke.servant;
		                HttpWebService httpService;
		                try {
		                    httpService = ejbServiceOperations.getHttpService();
		                    // ServantObjectExt lets the ORB's interceptors learn how the local
		                    // call ended. Plain ServantObject instances get no notice.
		                    if (servant_preinvoke instanceof ServantObjectExt) {
		                        ((ServantObjectExt)servant_preinvoke).normalCompletion();
		                    }
		                }
		                catch (RuntimeException ex) {
		                    if (servant_preinvoke instanceof ServantObjectExt) {
		                        ((ServantObjectExt)servant_preinvoke).exceptionalCompletion(ex);
		                    }
		                    throw ex;
		                }
		                catch (Error error) {
		                    if (servant_preinvoke instanceof ServantObjectExt) {
		                        ((ServantObjectExt)servant_preinvoke).exceptionalCompletion(error);
		                    }
		                    throw error;
		                }
		                finally {
		                    this._servant_postinvoke(servant_preinvoke);
		                }
		                return httpService;
		            }
		            // A null ServantObject means the local servant could not be used for this
		            // call, so the loop starts again and re-checks _is_local(). It may then take
		            // the remote path.
		            continue;
		        }
		        else {
		            HttpWebService httpWebService = null;
		            InputStream inputStream = null;
		            try {
		                // The operation name "_get_httpService" is the IDL attribute-getter form.
		                // It must match the name the skeleton dispatches on, and the local
		                // preinvoke uses the same string.
		                inputStream = this._invoke(this._request("_get_httpService", true));
		                // The reply holds an object reference. read_Object with the expected class
		                // yields a stub, and narrow casts it to the interface. The class$ fields
		                // are filled lazily on first use and cached afterwards.
		                httpWebService = (com.elbelio.software.ejb.http.HttpWebService)PortableRemoteObject.narrow(inputStream.read_Object((class$com$hitachi$software$ejb$http$HttpWebService != null) ? class$com$hitachi$software$ejb$http$HttpWebService : (class$com$hitachi$software$ejb$http$HttpWebService = class$("com.elbelio.software.ejb.http.HttpWebService"))), (_EJBService_Stub.class$com$hitachi$software$ejb$http$HttpWebService != null) ? _EJBService_Stub.class$com$hitachi$software$ejb$http$HttpWebService : (_EJBService_Stub.class$com$hitachi$software$ejb$http$HttpWebService = class$("com.elbelio.software.ejb.http.HttpWebService")));
		                return httpWebService;
		            }
		            catch (ApplicationException ex2) {
		                // No user exceptions are declared, so any ApplicationException is
		                // unexpected. Its reply stream is taken and its repository id is put into
		                // the message.
		                ex2.getInputStream();
		                final String id = ex2.getId();
		                throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
		            }
		            catch (RemarshalException ex3) {
		                continue;
		            }
		            finally {
		                this._releaseReply(inputStream);
		            }
		        }
		    } while (true);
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
		} catch (Throwable undeclared$) {
		    throw rethrow$(undeclared$);
		}
		}

	@Override
	public JarService getJarService() throws RemoteException {
		try {
		    try {
		    do {
		        if (_is_local()) {
		            ServantObject servantObject = _servant_preinvoke("_get_jarService",
		                        _opsClass);
		            // Same null handling as getHttpService: retry the loop instead of failing.
		            if (servantObject == null) {
		                continue; // try again
		            }
		            EJBServiceOperations servantDelegate = (EJBServiceOperations) servantObject.servant;
		            JarService jarService;
		            try {
		                jarService = servantDelegate.getJarService(
		                );
		                if (servantObject instanceof ServantObjectExt) {
		                    ((ServantObjectExt)servantObject).normalCompletion();
		                }
		            } catch (RuntimeException ex) {
		                if (servantObject instanceof ServantObjectExt) {
		                    ((ServantObjectExt)servantObject).exceptionalCompletion(ex);
		                }
		                throw ex;
		            } catch (Error err) {
		                if (servantObject instanceof ServantObjectExt) {
		                    ((ServantObjectExt)servantObject).exceptionalCompletion(err);
		                }
		                throw err;
		            } finally {
		                _servant_postinvoke(servantObject);
		            }
		            return jarService;
		        }

		        InputStream in = null;
		        try {
		            // The remote path for the "_get_jarService" attribute sends no arguments. A
		            // new request is built on each pass through the loop.
		            OutputStream out =
		                _request("_get_jarService", true);
		            in = _invoke(out);

		            return (JarService)PortableRemoteObject.narrow(
		                in.read_Object( class$com$hitachi$software$ejb$server$deployment$JarService != null ? class$com$hitachi$software$ejb$server$deployment$JarService : (class$com$hitachi$software$ejb$server$deployment$JarService = class$("com.elbelio.software.ejb.server.deployment.JarService")) ),
		                class$com$hitachi$software$ejb$server$deployment$JarService != null ? class$com$hitachi$software$ejb$server$deployment$JarService : (class$com$hitachi$software$ejb$server$deployment$JarService = class$("com.elbelio.software.ejb.server.deployment.JarService")) );
		        } catch (ApplicationException ex) {
		            ex.getInputStream();
		            String _id = ex.getId();
		            throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(_id).toString());
		        } catch (RemarshalException ex) {
		            continue;
		        } finally {
		            _releaseReply(in);
		        }
		    } while (true);
		    } catch (UnknownException ex) {
		        if (ex.originalEx instanceof RuntimeException) {
		            throw (RuntimeException) ex.originalEx;
		        }
		        if (ex.originalEx instanceof Exception) {
		            throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
		        }
		        throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
		    } catch( SystemException ex ) {
		        throw Util.mapSystemException(ex);
		    }
		} catch (Throwable undeclared$) {
		    throw rethrow$(undeclared$);
		}
		}

	@Override
	public JarService getJarService(CommandInfo commandInfo) throws java.rmi.RemoteException {
		try {
		    try {
		    do {
		        if (_is_local()) {
		            final ServantObject servantObject = _servant_preinvoke(
		                        "getJarService", _EJBService_Stub._opsClass);
		            if (servantObject == null) {
		                continue;
		            }
		            final EJBServiceOperations servantDelegate = (EJBServiceOperations)servantObject.servant;
		            JarService jarService;
		            try {
		                jarService = servantDelegate.getJarService(commandInfo);
		                if (servantObject instanceof ServantObjectExt) {
		                    ((ServantObjectExt)servantObject).normalCompletion();
		                }
		            } catch (RemoteException ex) {
		                if (servantObject instanceof ServantObjectExt) {
		                    ((ServantObjectExt)servantObject).exceptionalCompletion(ex);
		                }
		                throw ex;
		            }
		            catch (RuntimeException ex2) {
		                if (servantObject instanceof ServantObjectExt) {
		                    ((ServantObjectExt)servantObject).exceptionalCompletion(ex2);
		                }
		                throw ex2;
		            }
		            catch (Error err) {
		                if (servantObject instanceof ServantObjectExt) {
		                    ((ServantObjectExt)servantObject).exceptionalCompletion(err);
		                }
		                throw err;
		            } finally {
		                _servant_postinvoke(servantObject);
		            }
		            return jarService;
		        }
		        InputStream in = null;
		        try {
		            // commandInfo is marshalled with write_value, which requires the CORBA 2.3
		            // OutputStream. It is written after the request header and before _invoke, and
		            // the order matters. A null commandInfo is written as a null value.
		            final OutputStream out = this._request("getJarService", true);
		            ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(commandInfo);
		            in = this._invoke(out);
		            // The returned reference is narrowed to JarService, the same way the
		            // no-argument getter does it.
		            return (JarService)PortableRemoteObject.narrow(in.read_Object((_EJBService_Stub.class$com$hitachi$software$ejb$server$deployment$JarService != null) ? _EJBService_Stub.class$com$hitachi$software$ejb$server$deployment$JarService : (_EJBService_Stub.class$com$hitachi$software$ejb$server$deployment$JarService = class$("com.elbelio.software.ejb.server.deployment.JarService"))), (_EJBService_Stub.class$com$hitachi$software$ejb$server$deployment$JarService != null) ? _EJBService_Stub.class$com$hitachi$software$ejb$server$deployment$JarService : (_EJBService_Stub.class$com$hitachi$software$ejb$server$deployment$JarService = class$("com.elbelio.software.ejb.server.deployment.JarService")));
		        }
		        catch (ApplicationException ex2) {
		            ex2.getInputStream();
		            final String id = ex2.getId();
		            throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
		        } catch (RemarshalException ex3) {
		            continue;
		        }
		        finally {
		            this._releaseReply(in);
		        }
		    } while (true);
		    } catch (UnknownException ex4) {
		        if (ex4.originalEx instanceof RuntimeException) {
		            throw (RuntimeException) ex4.originalEx;
		        }
		        if (ex4.originalEx instanceof Exception) {
		            throw new ServerException(ex4.getMessage(), (Exception) ex4.originalEx);
		        }
		        throw new ServerError(ex4.getMessage(), (Error) ex4.originalEx);
		    }
		    catch (SystemException ex4) {
		        throw Util.mapSystemException(ex4);
		    }
		} catch (Throwable undeclared$) {
		    throw rethrow$(undeclared$);
		}
		    	}

	@Override
	public LockService getLockService() throws java.rmi.RemoteException {
		try {
		    try {
		    do {
		        if (this._is_local()) {
		            // Lock service lookup follows the same local and remote pattern as
		            // getHttpService, using the attribute name "_get_lockService".
		            final ServantObject servant_preinvoke = this._servant_preinvoke("_get_lockService", _EJBService_Stub._opsClass);
		            if (servant_preinvoke != null) {
		                final EJBServiceOperations ejbServiceOperations = (EJBServiceOperations)servant_preinvoke.servant;
		                LockService lockService;
		                try {
		                    lockService = ejbServiceOperations.getLockService();
		                    if (servant_preinvoke instanceof ServantObjectExt) {
		                        ((ServantObjectExt)servant_preinvoke).normalCompletion();
		                    }
		                }
		                catch (RuntimeException ex) {
		                    if (servant_preinvoke instanceof ServantObjectExt) {
		                        ((ServantObjectExt)servant_preinvoke).exceptionalCompletion(ex);
		                    }
		                    throw ex;
		                }
		                catch (Error error) {
		                    if (servant_preinvoke instanceof ServantObjectExt) {
		                        ((ServantObjectExt)servant_preinvoke).exceptionalCompletion(error);
		                    }
		                    throw error;
		                }
		                finally {
		                    this._servant_postinvoke(servant_preinvoke);
		                }
		                return lockService;
		            }
		            continue;
		        }
		        else {
		            LockService lockService2 = null;
		            InputStream inputStream = null;
		            try {
		                // When the reply is not a user exception, it carries a single object
		                // reference and nothing else.
		                inputStream = this._invoke(this._request("_get_lockService", true));
		                lockService2 = (com.elbelio.software.ejb.server.deployment.LockService)PortableRemoteObject.narrow(inputStream.read_Object((class$com$hitachi$software$ejb$server$deployment$LockService != null) ? class$com$hitachi$software$ejb$server$deployment$LockService : (class$com$hitachi$software$ejb$server$deployment$LockService = class$("com.elbelio.software.ejb.server.deployment.LockService"))), (_EJBService_Stub.class$com$hitachi$software$ejb$server$deployment$LockService != null) ? _EJBService_Stub.class$com$hitachi$software$ejb$server$deployment$LockService : (_EJBService_Stub.class$com$hitachi$software$ejb$server$deployment$LockService = class$("com.elbelio.software.ejb.server.deployment.LockService")));
		                return lockService2;
		            }
		            catch (ApplicationException ex2) {
		                ex2.getInputStream();
		                final String id = ex2.getId();
		                throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
		            }
		            catch (RemarshalException ex3) {
		                continue;
		            }
		            finally {
		                this._releaseReply(inputStream);
		            }
		        }
		    } while (true);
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
		} catch (Throwable undeclared$) {
		    throw rethrow$(undeclared$);
		}
		}
}
