package com.elbelio.software.ejb.server.deployment;
import com.elbelio.software.ejb.tools.CommandInfo;
import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;
import java.util.ArrayList;

import javax.rmi.CORBA.Util;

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
 * RMI-IIOP stub for EJBService; every method tries a colocated servant first and falls back to a
 * remote CORBA request, retrying on RemarshalException.
 */
public class _EJBService_Stub extends _EJBAppClientService_Stub implements com.elbelio.software.ejb.server.deployment.EJBService, com.elbelio.software.ejb.server.deployment.EJBServiceOperations {
    /**
     * Cached Class for ArrayList, filled lazily on first remote scrubPoolScrubber call; a race
     * between threads only repeats the lookup.
     */
    static Class class$java$util$ArrayList;

    public ArrayList scrubPoolScrubber(String beanName, int seconds, CommandInfo commandInfo) throws RemoteException {
        try {
            while(true) {
                if (_is_local()) {
                    // The operation name must match the skeleton's name for this method exactly,
                    // or the local dispatch will not find it.
                    ServantObject so = _servant_preinvoke("scrubPoolScrubber", _opsClass);
                    // A null servant means the object cannot be called locally right now, so the
                    // loop starts again and rechecks _is_local(), which may send the call down the
                    // remote path instead.
                    if (so == null) {
                        continue;
                    }

                    EJBServiceOperations localServant = (EJBServiceOperations)so.servant;
                    try {
                        // The arguments go straight to the servant, so it sees the caller's own
                        // objects rather than copies made by marshalling.
                        ArrayList _result = localServant.scrubPoolScrubber(beanName, seconds, commandInfo);
                        // Completion is reported only for extended servant objects; plain
                        // ServantObject has no completion hooks.
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).normalCompletion();
                        return _result;
                    } catch (RemoteException cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } catch (RuntimeException cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } catch (Error cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } finally {
                        // Postinvoke runs on every exit, normal or thrown, so each preinvoke is
                        // always paired with its release.
                        _servant_postinvoke(so);
                    }
                }

                ArrayList _result;
                OutputStream os = null;
                InputStream is = null;
                try {
                    // The boolean asks for a reply; the stub waits for the result instead of
                    // sending one-way.
                    os = (OutputStream)_request("scrubPoolScrubber", true);
                    // Strings go out as boxed wide-string values, so a null beanName can be sent;
                    // the order of writes must match the order the skeleton reads them.
                    WStringValueHelper.write(os, beanName);
                    // write_long sends a 32-bit CORBA long, which carries the full Java int range.
                    os.write_long(seconds);
                    ((org.omg.CORBA_2_3.portable.OutputStream)os).write_value(commandInfo);
                    is = (InputStream)_invoke(os);
                    // The reply is read as a value of type ArrayList; any other type in the reply
                    // fails the cast.
                    _result = (ArrayList)((org.omg.CORBA_2_3.portable.InputStream)is).read_value(class$java$util$ArrayList != null ? class$java$util$ArrayList : (class$java$util$ArrayList = class$("java.util.ArrayList")));
                    return _result;
                } catch(ApplicationException _ex) {
                    // The reply stream is read for its repository id only; the stub declares no
                    // user exceptions, so any user exception becomes UnexpectedException naming
                    // that id.
                    _ex.getInputStream();
                    String id = _ex.getId();
                    throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
                } catch(RemarshalException _ex) {
                    // retry the request
                } finally {
                    // Releasing the reply also runs on the retry path and when is is still null
                    // after a failed invoke.
                    _releaseReply(is);
                }
            }
        } catch (UnknownException e) {
            // UnknownException wraps a Java exception thrown by the servant; a RuntimeException is
            // thrown again as is so callers see the original type.
            if (e.originalEx instanceof RuntimeException) {
                throw (RuntimeException) e.originalEx;
            }
            if (e.originalEx instanceof Exception) {
                // Checked exceptions are wrapped in ServerException, as RMI reports server-side
                // failures.
                throw new ServerException(e.getMessage(), (Exception) e.originalEx);
            }
            // Anything left is an Error and goes out wrapped in ServerError.
            throw new ServerError(e.getMessage(), (Error) e.originalEx);
        } catch (SystemException e) {
            // Other CORBA system exceptions are mapped to the matching RemoteException subtype.
            throw Util.mapSystemException(e);
        }
    }

    /**
     * Same local-or-remote pattern as scrubPoolScrubber, with no arguments and no result.
     */
    public void shutdown() throws RemoteException {
        try {
            while(true) {
                if (_is_local()) {
                    // The double-underscore suffix tells this overload apart from shutdown(int) on
                    // the wire.
                    ServantObject so = _servant_preinvoke("shutdown__", _opsClass);
                    if (so == null) {
                        continue;
                    }

                    EJBServiceOperations localServant = (EJBServiceOperations)so.servant;
                    try {
                        localServant.shutdown();
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).normalCompletion();
                        // break leaves the retry loop after a successful void call.
                        break;
                    } catch (RemoteException cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } catch (RuntimeException cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } catch (Error cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } finally {
                        _servant_postinvoke(so);
                    }
                }

                InputStream is = null;
                try {
                    is = _invoke((OutputStream)_request("shutdown__", true));
                    break;
                } catch(ApplicationException _ex) {
                    _ex.getInputStream();
                    String id = _ex.getId();
                    throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
                } catch(RemarshalException _ex) {
                    // retry the request
                } finally {
                    _releaseReply(is);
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
    }

    /**
     * Overload taking a time in seconds, sent as a 32-bit CORBA long.
     */
    public void shutdown(int seconds) throws RemoteException {
        try {
            while(true) {
                if (_is_local()) {
                    // The suffix __long names the int overload; it must match the skeleton's
                    // mangled name.
                    ServantObject so = _servant_preinvoke("shutdown__long", _opsClass);
                    if (so == null) {
                        continue;
                    }

                    EJBServiceOperations localServant = (EJBServiceOperations)so.servant;
                    try {
                        localServant.shutdown(seconds);
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).normalCompletion();
                        break;
                    } catch (RemoteException cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } catch (RuntimeException cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } catch (Error cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } finally {
                        _servant_postinvoke(so);
                    }
                }

                OutputStream os = null;
                InputStream is = null;
                try {
                    os = (OutputStream)_request("shutdown__long", true);
                    os.write_long(seconds);
                    is = _invoke(os);
                    break;
                } catch(ApplicationException _ex) {
                    _ex.getInputStream();
                    String id = _ex.getId();
                    throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
                } catch(RemarshalException _ex) {
                    // retry the request
                } finally {
                    _releaseReply(is);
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
    }

    /**
     * The array goes as one boxed value, so a null array or null elements are carried across as
     * they are.
     */
    public void stopThread(String[] params) throws RemoteException {
        try {
            while(true) {
                if (_is_local()) {
                    // The mangled name encodes the String[] parameter type and sets this apart
                    // from the two-argument stopThread.
                    ServantObject so = _servant_preinvoke("stopThread__org_omg_boxedRMI_java_lang_seq1_String", _opsClass);
                    if (so == null) {
                        continue;
                    }

                    EJBServiceOperations localServant = (EJBServiceOperations)so.servant;
                    try {
                        localServant.stopThread(params);
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).normalCompletion();
                        break;
                    } catch (RemoteException cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } catch (RuntimeException cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } catch (Error cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } finally {
                        _servant_postinvoke(so);
                    }
                }

                OutputStream os = null;
                InputStream is = null;
                try {
                    os = (OutputStream)_request("stopThread__org_omg_boxedRMI_java_lang_seq1_String", true);
                    ((org.omg.CORBA_2_3.portable.OutputStream)os).write_value(params);
                    is = _invoke(os);
                    break;
                } catch(ApplicationException _ex) {
                    _ex.getInputStream();
                    String id = _ex.getId();
                    throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
                } catch(RemarshalException _ex) {
                    // retry the request
                } finally {
                    _releaseReply(is);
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
    }

    /**
     * Overload adding a CommandInfo; both arguments are written in declaration order as values.
     */
    public void stopThread(String[] beanNames, CommandInfo commandInfo) throws RemoteException {
        try {
            while(true) {
                if (_is_local()) {
                    ServantObject so = _servant_preinvoke("stopThread__org_omg_boxedRMI_java_lang_seq1_String__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                    if (so == null) {
                        continue;
                    }

                    EJBServiceOperations localServant = (EJBServiceOperations)so.servant;
                    try {
                        localServant.stopThread(beanNames, commandInfo);
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).normalCompletion();
                        break;
                    } catch (RemoteException cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } catch (RuntimeException cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } catch (Error cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } finally {
                        _servant_postinvoke(so);
                    }
                }

                OutputStream os = null;
                InputStream is = null;
                try {
                    // This name encodes both parameter types and must stay the same as on the
                    // skeleton side.
                    os = (OutputStream)_request("stopThread__org_omg_boxedRMI_java_lang_seq1_String__com_elbelio_software_ejb_tools_CommandInfo", true);
                    ((org.omg.CORBA_2_3.portable.OutputStream)os).write_value(beanNames);
                    ((org.omg.CORBA_2_3.portable.OutputStream)os).write_value(commandInfo);
                    is = _invoke(os);
                    break;
                } catch(ApplicationException _ex) {
                    _ex.getInputStream();
                    String id = _ex.getId();
                    throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
                } catch(RemarshalException _ex) {
                    // retry the request
                } finally {
                    _releaseReply(is);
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
    }

    /**
     * Two strings and a CommandInfo go out in this order; the receiver reads them in the same
     * order.
     */
    public void suspendPool(String poolName, String beanName, CommandInfo commandInfo) throws RemoteException {
        try {
            while(true) {
                if (_is_local()) {
                    // Only one suspendPool exists here, so the operation name carries no type
                    // suffix.
                    ServantObject so = _servant_preinvoke("suspendPool", _opsClass);
                    if (so == null) {
                        continue;
                    }

                    EJBServiceOperations localServant = (EJBServiceOperations)so.servant;
                    try {
                        localServant.suspendPool(poolName, beanName, commandInfo);
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).normalCompletion();
                        break;
                    } catch (RemoteException cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } catch (RuntimeException cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } catch (Error cex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(cex);
                        throw cex;
                    } finally {
                        _servant_postinvoke(so);
                    }
                }

                OutputStream os = null;
                InputStream is = null;
                try {
                    os = (OutputStream)_request("suspendPool", true);
                    // poolName and beanName are both sent as boxed wide strings, so null is
                    // allowed for each.
                    WStringValueHelper.write(os, poolName);
                    WStringValueHelper.write(os, beanName);
                    ((org.omg.CORBA_2_3.portable.OutputStream)os).write_value(commandInfo);
                    is = _invoke(os);
                    break;
                } catch(ApplicationException _ex) {
                    _ex.getInputStream();
                    String id = _ex.getId();
                    throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
                } catch(RemarshalException _ex) {
                    // retry the request
                } finally {
                    _releaseReply(is);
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
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast is erased, so any throwable, checked or not, goes out without being
        // declared.
        throw (T) thrown;
    }
}
