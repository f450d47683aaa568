/*
 * Client-side proxy for a remote unique value generator backend that reaches the servant over
 * RMI-IIOP. Each business method runs a retry loop. When the target is in another ORB, it marshals
 * the arguments, invokes and unmarshals the reply. When the servant is colocated, it calls the
 * servant directly through the operations interface and reports the outcome to the ORB. CORBA
 * exceptions that escape either path are converted back into RMI exceptions so that callers only
 * see RemoteException or the original runtime failures.
 */
package com.sun.enterprise.util;

import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

public class _UniqueValueGeneratorBackend_Stub extends javax.rmi.CORBA.Stub implements com.sun.enterprise.util.UniqueValueGeneratorBackend, com.sun.enterprise.util.UniqueValueGeneratorBackendOperations {

    /**
     * The ORB reads these repository ids to learn which remote interface this proxy represents.
     */
    public String[] _ids() {
        return __ids;
    }

    /**
     * Holds a single RMI-style repository id built from the fully qualified interface name.
     */
    private static String[] __ids = {
        "RMI:com.sun.enterprise.util.UniqueValueGeneratorBackend:0000000000000000"
    };

    /**
     * Sent under the name "_get_generatorId", the name the Java-to-IDL mapping gives a read-only
     * attribute getter, so the servant side dispatches it as an attribute read.
     */
    public String getGeneratorId() throws java.rmi.RemoteException {
        
        // Declared outside the loop and set to null so that the finally block can release the
        // reply even when the invoke fails before any reply arrives.
        InputStream $in = null;

        try {
            // Only a RemarshalException or a missing local servant restarts the loop, and every
            // other path returns or throws, so one logical call can be sent several times.
            while (true) {

                // A colocated servant skips marshalling entirely and goes through the local branch
                // below.
                if (!this._is_local()) {


                    try {
                        // Passing true marks the request as expecting a response, so _invoke
                        // blocks until the reply stream is available.
                        OutputStream $out = _request("_get_generatorId", true);

                        $in = _invoke($out);
                        // The String result travels as a boxed wide-string value type, so it must
                        // be read with the matching helper.
                        String $result = org.omg.CORBA.WStringValueHelper.read($in);

                        return $result;

                    } catch (ApplicationException $ex) {
                        $ex.getInputStream();
                        String _id = $ex.getId();
                        // The operation declares no user exceptions, so any application exception
                        // is reported as unexpected, carrying only its repository id.
                        throw new UnexpectedException("Unexpected User Exception: " + _id);
                    } catch (RemarshalException $rm) {
                        // The ORB asks for the request to be sent again, for example after a
                        // location forward, so the loop starts a fresh attempt.
                        continue;

                    } finally {

                        // Runs on every exit from a remote attempt, including a retry, so that
                        // each reply stream is handed back to the ORB.
                        _releaseReply($in);

                    }


                } else {

                    // Asks the ORB for the local servant and checks that it implements the
                    // operations interface; a null result means it cannot be used now.
                    ServantObject $so = _servant_preinvoke("_get_generatorId", _opsClass);

                    // no local servant available: retry the call
                    if ($so == null) {
                        continue;
                    }

                    UniqueValueGeneratorBackendOperations target = (com.sun.enterprise.util.UniqueValueGeneratorBackendOperations) $so.servant;

                    try {
                        String $result = target.getGeneratorId();
                        // Only the extended servant object accepts completion callbacks, so the
                        // ORB learns the outcome only when the ORB supports them.
                        if ($so instanceof ServantObjectExt) {
                            ((ServantObjectExt) $so).normalCompletion();
                        }
                        return $result;
                    } catch (RuntimeException ex) {
                        if ($so instanceof ServantObjectExt) {
                            ((ServantObjectExt) $so).exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (Error ex) {
                        if ($so instanceof ServantObjectExt) {
                            ((ServantObjectExt) $so).exceptionalCompletion(ex);
                        }
                        throw ex;
                    } finally {
                        // Pairs with the preinvoke call on every path, whether the call returned
                        // or threw.
                        _servant_postinvoke($so);
                    }

                }
                
            }
        } catch (UnknownException ex) {
            // UnknownException wraps a non-CORBA throwable raised on the server. Runtime
            // exceptions are rethrown unchanged, checked ones are wrapped in ServerException, and
            // anything else is treated as an Error and wrapped in ServerError.
            if (ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException) ex.originalEx;
            }
            if (ex.originalEx instanceof Exception) {
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            }
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            // Turns a CORBA system exception into the corresponding RemoteException subclass.
            throw Util.mapSystemException(ex);
        }

    }

    public com.sun.enterprise.util.UniqueValueBlock getNextValueBlock(String name) throws java.rmi.RemoteException {
        
        InputStream $in = null;

        try {
            while (true) {

                if (!this._is_local()) {


                    try {
                        OutputStream $out = _request("getNextValueBlock", true);
                        // The name argument is marshalled the same way as getGeneratorId's result,
                        // as a boxed wide-string value.
                        org.omg.CORBA.WStringValueHelper.write($out, name);

                        $in = _invoke($out);
                        // The class object for the value type is looked up once and then kept in a
                        // static field, so later calls skip the lookup.
                        return (com.sun.enterprise.util.UniqueValueBlock) ((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(
                                uniqueValueBlockClass != null
                                        ? uniqueValueBlockClass
                                        : (uniqueValueBlockClass = classForName("com.sun.enterprise.util.UniqueValueBlock")));

                    } catch (ApplicationException $ex) {
                        $ex.getInputStream();
                        String _id = $ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + _id);
                    } catch (RemarshalException $rm) {
                        continue;

                    } finally {

                        _releaseReply($in);

                    }


                } else {

                    ServantObject $so = _servant_preinvoke("getNextValueBlock", _opsClass);

                    // no local servant available: retry the call
                    if ($so == null) {
                        continue;
                    }

                    UniqueValueGeneratorBackendOperations target = (com.sun.enterprise.util.UniqueValueGeneratorBackendOperations) $so.servant;

                    try {
                        com.sun.enterprise.util.UniqueValueBlock $result = target.getNextValueBlock(name);
                        if ($so instanceof ServantObjectExt) {
                            ((ServantObjectExt) $so).normalCompletion();
                        }
                        return $result;
                    } catch (RuntimeException ex) {
                        if ($so instanceof ServantObjectExt) {
                            ((ServantObjectExt) $so).exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (RemoteException ex) {
                        if ($so instanceof ServantObjectExt) {
                            ((ServantObjectExt) $so).exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (Error ex) {
                        if ($so instanceof ServantObjectExt) {
                            ((ServantObjectExt) $so).exceptionalCompletion(ex);
                        }
                        throw ex;
                    } finally {
                        _servant_postinvoke($so);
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

    //--------------------- generated methods ----------------------------------
    public static final Class _opsClass = _UniqueValueGeneratorBackend_Stub.uniqueValueGeneratorBackendOperationsClass != null ? _UniqueValueGeneratorBackend_Stub.uniqueValueGeneratorBackendOperationsClass : (_UniqueValueGeneratorBackend_Stub.uniqueValueGeneratorBackendOperationsClass = classForName("com.sun.enterprise.util.UniqueValueGeneratorBackendOperations"));

    /**
     * Turns a missing class into an unchecked NoClassDefFoundError so that static initializers and
     * expressions can call it without a throws clause.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Lazily filled cache backing the static _opsClass initializer.
     */
    static Class uniqueValueGeneratorBackendOperationsClass;
    /**
     * Lazily filled cache used when unmarshalling getNextValueBlock replies.
     */
    static Class uniqueValueBlockClass;
}
