/*
 * Forwards each Configuration call through one invoke helper, which either marshals the arguments
 * over CORBA and reads the reply, or, when a servant is available in the same ORB, runs a
 * LocalCall on it directly. Each public method supplies the operation name, the argument types
 * that choose how each argument is written, the result type that chooses how the reply is read,
 * and the local form of the call. Failures reach the caller as RemoteException subclasses, runtime
 * exceptions or errors, mapped in invoke's outer handlers.
 */
package com.sun.enterprise.repository;

import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

/**
 * Client-side RMI-IIOP stub for Configuration. Each method sends a remote request unless the
 * target object lives in the same ORB, and then it calls the servant directly. Strings travel
 * as boxed values, objects as anys.
 */
public class _Configuration_Stub extends Stub implements Configuration, ConfigurationOperations {

    /**
     * The single repository id returned by _ids, naming the remote interface this stub stands for.
     */
    private static String[] __ids = new String[] { "RMI:com.sun.enterprise.repository.Configuration:0000000000000000" };

    /**
     * Passed to _servant_preinvoke as the type a co-located servant must have.
     */
    public static final Class _opsClass = ConfigurationOperations.class;

    public String[] _ids() {
        return __ids;
    }

    /** The call on a servant in the same ORB. */
    private interface LocalCall {
        Object call(ConfigurationOperations servant) throws RemoteException;
    }

    /**
     * Runs one operation; args are written as values of their declared types (String or
     * Object), the result is read as resultType (null for none).
     */
    private Object invoke(String operation, Class[] types, Object[] args, Class resultType, LocalCall local)
        throws RemoteException {
        try {
            // Loops so a RemarshalException, or a local servant that turns out not to be
            // available, retries the call, rechecking each time whether the target is local.
            while (true) {
                if (!this._is_local()) {
                    InputStream stream = null;
                    try {
                        // True asks for a reply on every operation, the ones returning nothing
                        // included.
                        org.omg.CORBA_2_3.portable.OutputStream out =
                            (org.omg.CORBA_2_3.portable.OutputStream) this._request(operation, true);
                        for (int i = 0; i < args.length; i++) {
                            // The declared type, not the argument's runtime class, picks the
                            // encoding: keys and group are always written as String values,
                            // setObject's value always as an any.
                            if (types[i] == String.class) {
                                out.write_value((String) args[i], String.class);
                            } else {
                                Util.writeAny(out, args[i]);
                            }
                        }
                        stream = this._invoke(out);
                        // Operations without a result return here; the finally still releases the
                        // reply.
                        if (resultType == null) {
                            return null;
                        }
                        if (resultType == Object.class) {
                            return Util.readAny(stream);
                        }
                        // Other results, such as getKeys's String[], are read as values of that
                        // class.
                        return ((org.omg.CORBA_2_3.portable.InputStream) stream).read_value(resultType);
                    } catch (ApplicationException e) {
                        // None of these operations declares a user exception, so any that arrives
                        // is reported as UnexpectedException with its repository id.
                        e.getInputStream();
                        throw new UnexpectedException("Unexpected User Exception: " + e.getId());
                    } catch (RemarshalException e) {
                        continue;
                    } finally {
                        // Runs on every remote pass, also after an exception raised before a reply
                        // existed, when stream is still null.
                        this._releaseReply(stream);
                    }
                }

                ServantObject servantObject = this._servant_preinvoke(operation, _opsClass);
                // Null means the servant cannot be called directly after all, so the loop goes
                // round and checks again.
                if (servantObject != null) {
                    try {
                        Object result = local.call((ConfigurationOperations) servantObject.servant);
                        // Extended servant objects are told how the call ended, in each catch
                        // below as well.
                        if (servantObject instanceof ServantObjectExt) {
                            ((ServantObjectExt) servantObject).normalCompletion();
                        }
                        return result;
                    } catch (RemoteException e) {
                        if (servantObject instanceof ServantObjectExt) {
                            ((ServantObjectExt) servantObject).exceptionalCompletion(e);
                        }
                        throw e;
                    } catch (RuntimeException e) {
                        if (servantObject instanceof ServantObjectExt) {
                            ((ServantObjectExt) servantObject).exceptionalCompletion(e);
                        }
                        throw e;
                    } catch (Error e) {
                        if (servantObject instanceof ServantObjectExt) {
                            ((ServantObjectExt) servantObject).exceptionalCompletion(e);
                        }
                        throw e;
                    } finally {
                        // Always paired with the preinvoke above, however the call ends.
                        this._servant_postinvoke(servantObject);
                    }
                }
            }
        } catch (UnknownException e) {
            // An UnknownException carries the original throwable: runtime exceptions are rethrown
            // as they are, other exceptions wrapped in ServerException, and anything else is taken
            // as an Error and wrapped in ServerError.
            if (e.originalEx instanceof RuntimeException) {
                throw (RuntimeException) e.originalEx;
            }
            if (e.originalEx instanceof Exception) {
                throw new ServerException(e.getMessage(), (Exception) e.originalEx);
            }
            throw new ServerError(e.getMessage(), (Error) e.originalEx);
        } catch (SystemException e) {
            // Other CORBA system exceptions become the RemoteException that
            // Util.mapSystemException gives.
            throw Util.mapSystemException(e);
        }
    }

    private static final Class[] STRING = { String.class };
    private static final Class[] STRING_STRING = { String.class, String.class };
    private static final Class[] STRING_OBJECT = { String.class, Object.class };

    public void setProperty(final String key, final String value) throws RemoteException {
        invoke("setProperty", STRING_STRING, new Object[] { key, value }, null, new LocalCall() {
            public Object call(ConfigurationOperations servant) throws RemoteException {
                servant.setProperty(key, value);
                return null;
            }
        });
    }

    public String getProperty(final String key) throws RemoteException {
        return (String) invoke("getProperty", STRING, new Object[] { key }, String.class, new LocalCall() {
            public Object call(ConfigurationOperations servant) throws RemoteException {
                return servant.getProperty(key);
            }
        });
    }

    public void setObject(final String key, final Object value) throws RemoteException {
        invoke("setObject", STRING_OBJECT, new Object[] { key, value }, null, new LocalCall() {
            public Object call(ConfigurationOperations servant) throws RemoteException {
                // The local path copies the object through the ORB so caller and servant do not
                // share it, as they would not over the wire; getObject copies its result for the
                // same reason.
                servant.setObject(key, Util.copyObject(value, _orb()));
                return null;
            }
        });
    }

    public Object getObject(final String key) throws RemoteException {
        return invoke("getObject", STRING, new Object[] { key }, Object.class, new LocalCall() {
            public Object call(ConfigurationOperations servant) throws RemoteException {
                return Util.copyObject(servant.getObject(key), _orb());
            }
        });
    }

    public void removeObject(final String key) throws RemoteException {
        invoke("removeObject", STRING, new Object[] { key }, null, new LocalCall() {
            public Object call(ConfigurationOperations servant) throws RemoteException {
                servant.removeObject(key);
                return null;
            }
        });
    }

    public void removeProperty(final String key) throws RemoteException {
        invoke("removeProperty", STRING, new Object[] { key }, null, new LocalCall() {
            public Object call(ConfigurationOperations servant) throws RemoteException {
                servant.removeProperty(key);
                return null;
            }
        });
    }

    public String[] getKeys(final String group) throws RemoteException {
        return (String[]) invoke("getKeys", STRING, new Object[] { group }, String[].class, new LocalCall() {
            public Object call(ConfigurationOperations servant) throws RemoteException {
                return servant.getKeys(group);
            }
        });
    }
}
