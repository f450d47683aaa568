package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;
import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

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
 * Client-side RMI-IIOP stub for EJBService. Each call goes over the ORB when the target is remote,
 * or straight to the servant when it is collocated in this process.
 */
public class _EJBService_Stub extends  _EJBAppClientService_Stub implements EJBService, EJBServiceOperations
{
    /**
     * Lazily cached Class objects filled in on first use through class$. A racing first use only
     * resolves the same class twice, so no locking is needed.
     */
    static Class array$Lcom$hitachi$software$ejb$server$deployment$EJBApplication;
    static Class class$com$hitachi$software$ejb$server$deployment$EJBApplication;

    //---------------------------------------- find ----------------------------------------
    public EJBApplication find(String in1, int in2, int in3, CommandInfo in4) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream _is = null;
                        try {
                            // The operation name encodes the mangled IDL signature and must match
                            // the name the skeleton dispatches on, or the server will not find the
                            // operation.
                            OutputStream _os = _request("find__CORBA_WStringValue__long__long__com_elbelio_software_ejb_tools_CommandInfo",
                                    true);
                            // in1 is sent as a boxed CORBA WStringValue, which lets a null String
                            // travel as a null value.
                            WStringValueHelper.write(_os, in1);
                            _os.write_long(in2);
                            _os.write_long(in3);
                            ((org.omg.CORBA_2_3.portable.OutputStream) _os).write_value(in4);
                            _is = _invoke(_os);
                            // The reply carries an object reference, which is narrowed to
                            // EJBApplication. The same cached class is passed both to read_Object
                            // and to narrow.
                            return (EJBApplication) PortableRemoteObject.narrow(_is.read_Object(class$com$hitachi$software$ejb$server$deployment$EJBApplication
                                    != null
                                    ? class$com$hitachi$software$ejb$server$deployment$EJBApplication
                                    : (class$com$hitachi$software$ejb$server$deployment$EJBApplication = class$("com.elbelio.software.ejb.server.deployment.EJBApplication"))),
                                    class$com$hitachi$software$ejb$server$deployment$EJBApplication != null
                                    ? class$com$hitachi$software$ejb$server$deployment$EJBApplication
                                    : (class$com$hitachi$software$ejb$server$deployment$EJBApplication = class$("com.elbelio.software.ejb.server.deployment.EJBApplication")));
                        } catch (ApplicationException _aex) {
                            // find declares no user exceptions, so any ApplicationException is
                            // reported as UnexpectedException carrying the repository id. The
                            // reply stream is fetched so the reply is consumed before it is
                            // released.
                            _aex.getInputStream();
                            String id = _aex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException _rex) {
                            // The ORB asked for the request to be resent, for example after a
                            // location forward. The whole call is rebuilt from scratch, which is
                            // possible because no reply has been read yet.
                            continue; // loop around again
                        } finally {
                            // The reply is always released, including on the remarshal path where
                            // _is may still be null.
                            _releaseReply(_is);
                        }
                    }
                    // ServantObject is collocated
                    ServantObject so = _servant_preinvoke(
                            "find__CORBA_WStringValue__long__long__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                    // A null servant means collocation is no longer available, such as after the
                    // servant was deactivated. The loop then starts over and re-checks _is_local,
                    // possibly switching to the remote path.
                    if (so != null) {
                        EJBServiceOperations servant = (EJBServiceOperations) so.servant;
                        try {
                            // Arguments are passed by reference here rather than copied as a
                            // remote call would copy them, so the servant sees the caller's
                            // CommandInfo instance.
                            EJBApplication find__result = servant.find(in1, in2, in3, in4);
                            // ServantObjectExt lets the ORB learn the outcome, for example for
                            // interceptors. Plain ServantObject implementations skip this
                            // notification.
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).normalCompletion();
                            }
                            return find__result;
                        } catch (RemoteException ex) {
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } catch (RuntimeException ex) {
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } catch (Error ex) {
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } finally {
                            // The postinvoke call must run on every exit so that the preinvoke is
                            // always paired, including after the result has been returned.
                            _servant_postinvoke(so);
                        }
                    }
                    // no servant available: try again
                }
            } catch (UnknownException ex) {
                // This unwraps a non-CORBA exception raised on the server. Runtime exceptions pass
                // through as they are, checked ones become ServerException, and anything left is
                // treated as an Error and becomes ServerError.
                if (ex.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) ex.originalEx;
                }
                if (ex.originalEx instanceof Exception) {
                    throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
                }
                throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
            } catch (SystemException _sysEx) {
                // Other CORBA system exceptions are turned into their RemoteException equivalents.
                // Util returns the mapped exception, so it is thrown here.
                throw Util.mapSystemException(_sysEx);
            }
        } catch (Throwable thrown) {
            // The outer catch hands every Throwable to rethrow$, which decides what finally leaves
            // the method.
            throw rethrow$(thrown);
        }
    }

    //---------------------------------------- findAll ----------------------------------------
    public EJBApplication[] findAll(int in1) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream _is = null;
                        try {
                            OutputStream _os = _request("findAll__long", true);
                            _os.write_long(in1);
                            _is = _invoke(_os);
                            // The array is read as a valuetype, unlike find's single object
                            // reference, so the CORBA 2.3 stream cast is required. Its class is
                            // resolved by its JVM array descriptor name.
                            return (EJBApplication[]) ((org.omg.CORBA_2_3.portable.InputStream) _is)
                                    .read_value(array$Lcom$hitachi$software$ejb$server$deployment$EJBApplication
                                    != null
                                    ? array$Lcom$hitachi$software$ejb$server$deployment$EJBApplication
                                    : (array$Lcom$hitachi$software$ejb$server$deployment$EJBApplication = class$("[Lcom.elbelio.software.ejb.server.deployment.EJBApplication;")));
                        } catch (ApplicationException _aex) {
                            // As with find, no user exception is expected on the wire; the remote
                            // path reports it as UnexpectedException.
                            _aex.getInputStream();
                            String id = _aex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException _rex) {
                            continue; // loop around again
                        } finally {
                            _releaseReply(_is);
                        }
                    }
                    // ServantObject is collocated
                    ServantObject so = _servant_preinvoke("findAll__long", _opsClass);
                    if (so != null) {
                        EJBServiceOperations servant = (EJBServiceOperations) so.servant;
                        try {
                            EJBApplication[] findAll__result = servant.findAll(in1);
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).normalCompletion();
                            }
                            return findAll__result;
                        } catch (EJBServerException ex) {
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } catch (RemoteException ex) {
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } catch (RuntimeException ex) {
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } catch (Error ex) {
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } finally {
                            _servant_postinvoke(so);
                        }
                    }
                    // no servant available: try again
                }
            } catch (UnknownException ex) {
                if (ex.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) ex.originalEx;
                }
                if (ex.originalEx instanceof Exception) {
                    throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
                }
                throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
            } catch (SystemException _sysEx) {
                throw Util.mapSystemException(_sysEx);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    //---------------------------------------- findAll ----------------------------------------
    public EJBApplication[] findAll(int in1, int in2) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream _is = null;
                        try {
                            // This overload differs from findAll(int) only in its operation name
                            // and extra argument. The name must keep the two overloads apart on
                            // the server side.
                            OutputStream _os = _request("findAll__long__long", true);
                            _os.write_long(in1);
                            _os.write_long(in2);
                            _is = _invoke(_os);
                            return (EJBApplication[]) ((org.omg.CORBA_2_3.portable.InputStream) _is)
                                    .read_value(array$Lcom$hitachi$software$ejb$server$deployment$EJBApplication
                                    != null
                                    ? array$Lcom$hitachi$software$ejb$server$deployment$EJBApplication
                                    : (array$Lcom$hitachi$software$ejb$server$deployment$EJBApplication = class$("[Lcom.elbelio.software.ejb.server.deployment.EJBApplication;")));
                        } catch (ApplicationException _aex) {
                            _aex.getInputStream();
                            String id = _aex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException _rex) {
                            continue; // loop around again
                        } finally {
                            _releaseReply(_is);
                        }
                    }
                    // ServantObject is collocated
                    ServantObject so = _servant_preinvoke("findAll__long__long", _opsClass);
                    if (so != null) {
                        EJBServiceOperations servant = (EJBServiceOperations) so.servant;
                        try {
                            EJBApplication[] findAll__result = servant.findAll(in1, in2);
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).normalCompletion();
                            }
                            return findAll__result;
                        } catch (EJBServerException ex) {
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } catch (RemoteException ex) {
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } catch (RuntimeException ex) {
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } catch (Error ex) {
                            if (so instanceof ServantObjectExt) {
                                ((ServantObjectExt) so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } finally {
                            _servant_postinvoke(so);
                        }
                    }
                    // no servant available: try again
                }
            } catch (UnknownException ex) {
                if (ex.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) ex.originalEx;
                }
                if (ex.originalEx instanceof Exception) {
                    throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
                }
                throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
            } catch (SystemException _sysEx) {
                throw Util.mapSystemException(_sysEx);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
}
