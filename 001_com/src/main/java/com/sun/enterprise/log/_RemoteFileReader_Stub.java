/*
 * Client-side RMI-IIOP stub that forwards calls on a remote file-reading object: open, close,
 * seek, length and position queries, byte reads, and two forms of line read. Every public
 * operation runs the same loop. If the target lives outside this ORB address space, the call is
 * marshalled with _request, sent with _invoke and its reply unmarshalled. If it is colocated, the
 * stub gets the servant from _servant_preinvoke and calls it directly. Declared user exceptions
 * arriving as ApplicationException are rebuilt from the reply, CORBA system exceptions are mapped
 * back to Java RMI exceptions, and the only shared state is the static ID array and two cached
 * Class objects.
 */
package com.sun.enterprise.log;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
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
 * Implements both the remote interface and its operations interface; the colocated path casts the
 * servant to RemoteFileReaderOperations after _servant_preinvoke has checked it against _opsClass.
 */
public class _RemoteFileReader_Stub extends Stub implements RemoteFileReader, RemoteFileReaderOperations {

    /**
     * Resolved while the class initializes. The cache field it tests is still null at that point,
     * because it is declared later with no initializer, so classForName runs and its result is
     * stored in both fields. If the operations interface cannot be found, the NoClassDefFoundError
     * escapes class initialization unchanged, since it is already an Error.
     */
    public static final Class _opsClass = _RemoteFileReader_Stub.remoteFileReaderOperationsClass != null ? _RemoteFileReader_Stub.remoteFileReaderOperationsClass : (_RemoteFileReader_Stub.remoteFileReaderOperationsClass = classForName("com.sun.enterprise.log.RemoteFileReaderOperations"));
    /**
     * The one repository ID this stub reports through _ids; the ORB uses it to name the remote
     * type the reference stands for.
     */
    private static String[] __ids = new String[] { "RMI:com.sun.enterprise.log.RemoteFileReader:0000000000000000" };
    /**
     * Backing cache for _opsClass; in this class it is assigned only in the initializer of
     * _opsClass and never reset.
     */
    static Class remoteFileReaderOperationsClass;
    /**
     * Cache for the byte[] Class needed to unmarshal the result of read, filled on the first
     * remote read rather than at class load. Concurrent first reads may each perform the lookup
     * and write the field, which only repeats the same resolution.
     */
    static Class byteArrayClass;

    /**
     * Returns the shared static array itself rather than a copy, so every instance reports the
     * same one-entry ID list.
     */
    public String[] _ids() {
        return _RemoteFileReader_Stub.__ids;
    }

    /**
     * Wraps Class.forName so the static initializer and the lazy byte[] lookup need not handle a
     * checked exception. For example, classForName("[B") yields byte[].class, because "[B" is the
     * JVM binary name of a byte array.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException classnotfoundexception) {
            // Only the message is carried over to the Error; the ClassNotFoundException is not
            // attached as a cause.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * No delegate is set here. The stub must be given one by the ORB before any operation, because
     * _is_local, _request, _invoke and _servant_preinvoke all work through the delegate.
     */
    public _RemoteFileReader_Stub() {}

    /**
     * Invokes close on the target. The operation takes no arguments and has an empty reply, so the
     * remote path ends as soon as _invoke returns. A remote IOException arrives as an
     * ApplicationException carrying the IOException repository ID and is rethrown as the original
     * exception type; any other user exception becomes UnexpectedException.
     */
    public void close() throws RemoteException, IOException {
        try {
            // Remote calls are retried on remarshal; local calls go straight to the servant.
            while (true)
                if (!_is_local()) {
                    InputStream input = null;

                    try {
                        // The true flag requests a reply, so _invoke waits for the outcome and can
                        // deliver exceptions; the operation name is what the receiving side
                        // dispatches on.
                        OutputStream output = _request("close", true);

                        // The reply is kept in input only so the finally block can release it; a
                        // void operation has nothing to unmarshal.
                        input = _invoke(output);
                        return;
                    } catch (ApplicationException applicationexception) {
                        InputStream input2 = applicationexception.getInputStream();
                        String s = applicationexception.getId();

                        // IOException is the only user exception close declares, so it is the only
                        // one rebuilt here.
                        if (s.equals("IDL:java/io/IOEx:1.0")) {
                            // The exception body starts with the repository ID string and then
                            // holds the exception value, so the ID is skipped before read_value
                            // unmarshals the IOException itself.
                            input2.read_string();
                            throw (IOException) ((org.omg.CORBA_2_3.portable.InputStream) input2).read_value();
                        }

                        // UnexpectedException is a RemoteException, so it fits the throws clause
                        // while telling the caller that a user exception outside the contract
                        // arrived.
                        throw new UnexpectedException("Unexpected User Exception: " + s);
                    } catch (RemarshalException remarshalexception) {
                        // The ORB asked for the request to be rebuilt, for example after a
                        // location forward. The loop starts again from the top, which also
                        // re-tests _is_local.
                        continue;
                    } finally {
                        // Runs after success, after a thrown exception and before a remarshal
                        // retry; input is still null when _invoke itself threw.
                        _releaseReply(input);
                    }
                } else {
                    // Asks the ORB for the colocated servant and names the expected operations
                    // type. A null result means the servant cannot be used directly for this call,
                    // and the loop then goes round again and re-tests _is_local.
                    ServantObject servantobject = _servant_preinvoke("close", _RemoteFileReader_Stub._opsClass);

                    if (servantobject != null) {
                        RemoteFileReaderOperations remotefilereaderoperations = (RemoteFileReaderOperations) servantobject.servant;

                        // RemoteException must be caught before IOException because it is a
                        // subclass of it. Each branch reports the failure to the ORB and rethrows
                        // the same object, so colocated callers see the servant's own exception
                        // without any wrapping.
                        try {
                            remotefilereaderoperations.close();
                            // Only ServantObjectExt has completion hooks, so each notification to
                            // the ORB is guarded by an instanceof check; a plain ServantObject
                            // gets none.
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).normalCompletion();
                            }
                        } catch (RemoteException remoteexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(remoteexception);
                            }

                            throw remoteexception;
                        } catch (IOException ioexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(ioexception);
                            }

                            throw ioexception;
                        } catch (RuntimeException runtimeexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(runtimeexception);
                            }

                            throw runtimeexception;
                        } catch (Error error) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(error);
                            }

                            throw error;
                        } finally {
                            // Releases the servant obtained by preinvoke whether the call returned
                            // or threw.
                            _servant_postinvoke(servantobject);
                        }

                        // Reached only after a normal local completion; without this return the
                        // while loop would call close on the servant a second time.
                        return;
                    }
                }
        } catch (UnknownException unknownexception) {
            // UnknownException carries a non-CORBA throwable reported through the ORB. It extends
            // SystemException, so it must be caught before the general SystemException handler
            // below, or that handler would take it.
            Throwable throwable = unknownexception.originalEx;

            // Unchecked exceptions need no declaration, so they pass through unchanged.
            if (throwable instanceof RuntimeException) {
                throw (RuntimeException) throwable;
            }

            // A checked exception that close does not declare is wrapped in ServerException, a
            // RemoteException the method may throw.
            if (throwable instanceof Exception) {
                throw new ServerException(unknownexception.getMessage(), (Exception) throwable);
            }

            // Anything left is treated as an Error and wrapped in ServerError.
            throw new ServerError(unknownexception.getMessage(), (Error) throwable);
        } catch (SystemException systemexception) {
            // Other CORBA system exceptions are converted by Util.mapSystemException into
            // RemoteException subclasses; for example, OBJECT_NOT_EXIST becomes
            // NoSuchObjectException.
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Queries the target's current read position. It uses the same two paths as close, but the
     * reply carries an IDL long long, so the 64-bit value is read with read_longlong. Unlike the
     * void methods, a null servant from preinvoke simply falls through to the next loop pass, and
     * a local success returns from inside the try.
     */
    public long getFilePointer() throws RemoteException, IOException {
        InputStream input;

        try {
            while (true) {
                if (!_is_local()) {
                    input = null;

                    long ret;

                    try {
                        OutputStream output = _request("getFilePointer", true);

                        input = _invoke(output);
                        // The value must be taken off the reply before the finally block releases
                        // it; ret is returned after the try, once the release has run.
                        ret = input.read_longlong();
                    } catch (ApplicationException applicationexception) {
                        InputStream input2 = applicationexception.getInputStream();
                        String s = applicationexception.getId();

                        // Any ID other than the IOException one is reported as UnexpectedException
                        // before the body is read.
                        if (!s.equals("IDL:java/io/IOEx:1.0")) {
                            throw new UnexpectedException("Unexpected User Exception: " + s);
                        }

                        // Skips the leading repository ID so read_value starts at the IOException
                        // value.
                        input2.read_string();
                        throw (IOException) ((org.omg.CORBA_2_3.portable.InputStream) input2).read_value();
                    } catch (RemarshalException remarshalexception) {
                        continue;
                    } finally {
                        _releaseReply(input);
                    }

                    return ret;
                } else {
                    // Same colocated dispatch as close, using the same operation name as the
                    // remote request so the ORB matches the same operation.
                    ServantObject servantobject = _servant_preinvoke("getFilePointer", _RemoteFileReader_Stub._opsClass);

                    if (servantobject != null) {
                        RemoteFileReaderOperations remotefilereaderoperations = (RemoteFileReaderOperations) servantobject.servant;

                        try {
                            long ret = remotefilereaderoperations.getFilePointer();

                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).normalCompletion();
                            }

                            // The finally block below still releases the servant after this
                            // return.
                            return ret;
                        } catch (RemoteException remoteexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(remoteexception);
                            }

                            throw remoteexception;
                        } catch (IOException ioexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(ioexception);
                            }

                            throw ioexception;
                        } catch (RuntimeException runtimeexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(runtimeexception);
                            }

                            throw runtimeexception;
                        } catch (Error error) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(error);
                            }

                            throw error;
                        } finally {
                            _servant_postinvoke(servantobject);
                        }
                    }
                }
            }
        } catch (UnknownException unknownexception) {
            // Same unwrapping as in close: unchecked exceptions are rethrown, other checked
            // exceptions become ServerException, and errors become ServerError.
            Throwable throwable = unknownexception.originalEx;

            if (throwable instanceof RuntimeException) {
                throw (RuntimeException) throwable;
            }

            if (throwable instanceof Exception) {
                throw new ServerException(unknownexception.getMessage(), (Exception) throwable);
            }

            throw new ServerError(unknownexception.getMessage(), (Error) throwable);
        } catch (SystemException systemexception) {
            // Keeps getFilePointer's failures within its RemoteException and IOException contract.
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Reads the target's name. The operation name has the IDL attribute-getter form _get_name, and
     * the result is unmarshalled by WStringValueHelper as a boxed wide string, which can represent
     * null. getName declares no IOException, so every user exception in a reply is treated as
     * unexpected.
     */
    public String getName() throws RemoteException {
        InputStream input;

        try {
            while (true) {
                if (!_is_local()) {
                    input = null;

                    String ret;

                    try {
                        OutputStream output = _request("_get_name", true);

                        input = _invoke(output);
                        ret = WStringValueHelper.read(input);
                    } catch (ApplicationException applicationexception) {
                        // The reply stream is fetched but not read, because the ID alone is enough
                        // to build the message.
                        applicationexception.getInputStream();
                        String s = applicationexception.getId();

                        throw new UnexpectedException("Unexpected User Exception: " + s);
                    } catch (RemarshalException remarshalexception) {
                        continue;
                    } finally {
                        _releaseReply(input);
                    }

                    return ret;
                } else {
                    // The colocated call uses the same _get_name operation name as the remote
                    // path.
                    ServantObject servantobject = _servant_preinvoke("_get_name", _RemoteFileReader_Stub._opsClass);

                    if (servantobject != null) {
                        RemoteFileReaderOperations remotefilereaderoperations = (RemoteFileReaderOperations) servantobject.servant;

                        try {
                            // Only RuntimeException and Error get completion reports on this path,
                            // unlike the other operations, which also catch RemoteException and
                            // their declared exceptions.
                            String ret = remotefilereaderoperations.getName();

                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).normalCompletion();
                            }

                            return ret;
                        } catch (RuntimeException runtimeexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(runtimeexception);
                            }

                            throw runtimeexception;
                        } catch (Error error) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(error);
                            }

                            throw error;
                        } finally {
                            _servant_postinvoke(servantobject);
                        }
                    }
                }
            }
        } catch (UnknownException unknownexception) {
            // Throwables wrapped by the ORB are unwrapped with the same three-way split used by
            // the other operations.
            Throwable throwable = unknownexception.originalEx;

            if (throwable instanceof RuntimeException) {
                throw (RuntimeException) throwable;
            }

            if (throwable instanceof Exception) {
                throw new ServerException(unknownexception.getMessage(), (Exception) throwable);
            }

            throw new ServerError(unknownexception.getMessage(), (Error) throwable);
        } catch (SystemException systemexception) {
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Returns the target's length as a 64-bit value, using the same loop and exception handling as
     * getFilePointer. For a 2 GiB file the reply holds 2147483648, one more than the largest
     * 32-bit int, which is why read_longlong is used instead of read_long.
     */
    public long length() throws RemoteException, IOException {
        InputStream input;

        try {
            while (true) {
                if (!_is_local()) {
                    input = null;

                    long ret;

                    try {
                        OutputStream output = _request("length", true);

                        input = _invoke(output);
                        // Unmarshalled before the finally block releases the reply.
                        ret = input.read_longlong();
                    } catch (ApplicationException applicationexception) {
                        InputStream input2 = applicationexception.getInputStream();
                        String s = applicationexception.getId();

                        // IOException is the only user exception length declares.
                        if (!s.equals("IDL:java/io/IOEx:1.0")) {
                            throw new UnexpectedException("Unexpected User Exception: " + s);
                        }

                        // Skips the ID string that precedes the exception value.
                        input2.read_string();
                        throw (IOException) ((org.omg.CORBA_2_3.portable.InputStream) input2).read_value();
                    } catch (RemarshalException remarshalexception) {
                        continue;
                    } finally {
                        _releaseReply(input);
                    }

                    return ret;
                } else {
                    // A null servant loops back and re-tests _is_local, as in the other
                    // operations.
                    ServantObject servantobject = _servant_preinvoke("length", _RemoteFileReader_Stub._opsClass);

                    if (servantobject != null) {
                        RemoteFileReaderOperations remotefilereaderoperations = (RemoteFileReaderOperations) servantobject.servant;

                        // The same catch order applies here: RemoteException comes before
                        // IOException, and each failure is reported to the ORB before being
                        // rethrown.
                        try {
                            long ret = remotefilereaderoperations.length();

                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).normalCompletion();
                            }

                            return ret;
                        } catch (RemoteException remoteexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(remoteexception);
                            }

                            throw remoteexception;
                        } catch (IOException ioexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(ioexception);
                            }

                            throw ioexception;
                        } catch (RuntimeException runtimeexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(runtimeexception);
                            }

                            throw runtimeexception;
                        } catch (Error error) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(error);
                            }

                            throw error;
                        } finally {
                            _servant_postinvoke(servantobject);
                        }
                    }
                }
            }
        } catch (UnknownException unknownexception) {
            // Unwraps ORB-reported throwables as the other operations do.
            Throwable throwable = unknownexception.originalEx;

            if (throwable instanceof RuntimeException) {
                throw (RuntimeException) throwable;
            }

            if (throwable instanceof Exception) {
                throw new ServerException(unknownexception.getMessage(), (Exception) throwable);
            }

            throw new ServerError(unknownexception.getMessage(), (Error) throwable);
        } catch (SystemException systemexception) {
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Invokes open on the target. Its only declared user exception is LogNotFoundException,
     * matched by its own repository ID. IOException is not part of this contract, so an
     * IOException ID in the reply ends as UnexpectedException here.
     */
    public void open() throws RemoteException, LogNotFoundException {
        try {
            while (true)
                if (!_is_local()) {
                    InputStream input = null;

                    try {
                        OutputStream output = _request("open", true);

                        // An empty reply means the open succeeded; nothing is read before
                        // returning.
                        input = _invoke(output);
                        return;
                    } catch (ApplicationException applicationexception) {
                        InputStream input2 = applicationexception.getInputStream();
                        String s = applicationexception.getId();

                        // Matches the repository ID under which LogNotFoundException travels.
                        if (s.equals("IDL:com/sun/enterprise/log/LogNotFoundEx:1.0")) {
                            // Skips the ID string so read_value starts at the LogNotFoundException
                            // value.
                            input2.read_string();
                            throw (LogNotFoundException) ((org.omg.CORBA_2_3.portable.InputStream) input2).read_value();
                        }

                        throw new UnexpectedException("Unexpected User Exception: " + s);
                    } catch (RemarshalException remarshalexception) {
                        continue;
                    } finally {
                        _releaseReply(input);
                    }
                } else {
                    ServantObject servantobject = _servant_preinvoke("open", _RemoteFileReader_Stub._opsClass);

                    if (servantobject != null) {
                        RemoteFileReaderOperations remotefilereaderoperations = (RemoteFileReaderOperations) servantobject.servant;

                        // LogNotFoundException has its own branch, placed before RemoteException,
                        // so it is reported to the ORB and rethrown as itself rather than by a
                        // more general branch.
                        try {
                            remotefilereaderoperations.open();
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).normalCompletion();
                            }
                        } catch (LogNotFoundException lognotfoundexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(lognotfoundexception);
                            }

                            throw lognotfoundexception;
                        } catch (RemoteException remoteexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(remoteexception);
                            }

                            throw remoteexception;
                        } catch (RuntimeException runtimeexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(runtimeexception);
                            }

                            throw runtimeexception;
                        } catch (Error error) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(error);
                            }

                            throw error;
                        } finally {
                            _servant_postinvoke(servantobject);
                        }

                        // An explicit return after a successful local open; otherwise the loop
                        // would re-enter and open a second time.
                        return;
                    }
                }
        } catch (UnknownException unknownexception) {
            // Same handling as in close for throwables the ORB reports as unknown.
            Throwable throwable = unknownexception.originalEx;

            if (throwable instanceof RuntimeException) {
                throw (RuntimeException) throwable;
            }

            if (throwable instanceof Exception) {
                throw new ServerException(unknownexception.getMessage(), (Exception) throwable);
            }

            throw new ServerError(unknownexception.getMessage(), (Error) throwable);
        } catch (SystemException systemexception) {
            // The mapped RemoteException fits open's throws clause.
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Invokes read with an int argument and receives a byte array. The argument goes out as a
     * 32-bit IDL long: for read(512), the request body holds the four bytes of 512. The reply is
     * read with read_value and the byte[] class, because RMI-IIOP carries a Java byte[] as a value
     * box of octets.
     */
    public byte[] read(int i) throws RemoteException, IOException {
        InputStream input;

        try {
            while (true) {
                if (!_is_local()) {
                    input = null;

                    byte[] ret;

                    try {
                        OutputStream output = _request("read", true);

                        // Arguments are written after _request and before _invoke, in parameter
                        // order; the receiving side reads them in the same order.
                        output.write_long(i);
                        input = _invoke(output);
                        // The CORBA 2.3 input stream is needed for read_value. The byte[] class is
                        // loaded on first use through classForName("[B") and cached in
                        // byteArrayClass.
                        ret = (byte[]) ((org.omg.CORBA_2_3.portable.InputStream) input).read_value(_RemoteFileReader_Stub.byteArrayClass != null ? _RemoteFileReader_Stub.byteArrayClass : (_RemoteFileReader_Stub.byteArrayClass = classForName("[B")));
                    } catch (ApplicationException applicationexception) {
                        InputStream input2 = applicationexception.getInputStream();
                        String s = applicationexception.getId();

                        if (!s.equals("IDL:java/io/IOEx:1.0")) {
                            throw new UnexpectedException("Unexpected User Exception: " + s);
                        }

                        input2.read_string();
                        // Rebuilds the IOException after skipping its ID, as the other
                        // IOException-declaring operations do.
                        throw (IOException) ((org.omg.CORBA_2_3.portable.InputStream) input2).read_value();
                    } catch (RemarshalException remarshalexception) {
                        continue;
                    } finally {
                        _releaseReply(input);
                    }

                    return ret;
                } else {
                    // Colocated dispatch under the same read operation name.
                    ServantObject servantobject = _servant_preinvoke("read", _RemoteFileReader_Stub._opsClass);

                    if (servantobject != null) {
                        RemoteFileReaderOperations remotefilereaderoperations = (RemoteFileReaderOperations) servantobject.servant;

                        try {
                            // The int is passed straight to the servant with no marshalling.
                            byte[] ret = remotefilereaderoperations.read(i);

                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).normalCompletion();
                            }

                            return ret;
                        } catch (RemoteException remoteexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(remoteexception);
                            }

                            throw remoteexception;
                        } catch (IOException ioexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(ioexception);
                            }

                            throw ioexception;
                        } catch (RuntimeException runtimeexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(runtimeexception);
                            }

                            throw runtimeexception;
                        } catch (Error error) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(error);
                            }

                            throw error;
                        } finally {
                            _servant_postinvoke(servantobject);
                        }
                    }
                }
            }
        } catch (UnknownException unknownexception) {
            // Unknown throwables are unwrapped or wrapped by the same rules as the other
            // operations.
            Throwable throwable = unknownexception.originalEx;

            if (throwable instanceof RuntimeException) {
                throw (RuntimeException) throwable;
            }

            if (throwable instanceof Exception) {
                throw new ServerException(unknownexception.getMessage(), (Exception) throwable);
            }

            throw new ServerError(unknownexception.getMessage(), (Error) throwable);
        } catch (SystemException systemexception) {
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Invokes the no-argument readLine. The operation name readLine__ is the overload-mangled form
     * with no parameter types, which keeps it apart from readLine__long on the wire. The result is
     * a boxed wide string read by WStringValueHelper, so it can represent null.
     */
    public String readLine() throws RemoteException, IOException {
        InputStream input;

        try {
            while (true) {
                if (!_is_local()) {
                    input = null;

                    String ret;

                    try {
                        OutputStream output = _request("readLine__", true);

                        input = _invoke(output);
                        // Reads the line from the reply before the finally block releases it.
                        ret = WStringValueHelper.read(input);
                    } catch (ApplicationException applicationexception) {
                        InputStream input2 = applicationexception.getInputStream();
                        String s = applicationexception.getId();

                        // Only the IOException ID is rebuilt; any other ID becomes
                        // UnexpectedException.
                        if (!s.equals("IDL:java/io/IOEx:1.0")) {
                            throw new UnexpectedException("Unexpected User Exception: " + s);
                        }

                        input2.read_string();
                        throw (IOException) ((org.omg.CORBA_2_3.portable.InputStream) input2).read_value();
                    } catch (RemarshalException remarshalexception) {
                        continue;
                    } finally {
                        _releaseReply(input);
                    }

                    return ret;
                } else {
                    // The local path must use the same mangled name as the remote path so the ORB
                    // picks the same overload.
                    ServantObject servantobject = _servant_preinvoke("readLine__", _RemoteFileReader_Stub._opsClass);

                    if (servantobject != null) {
                        RemoteFileReaderOperations remotefilereaderoperations = (RemoteFileReaderOperations) servantobject.servant;

                        try {
                            String ret = remotefilereaderoperations.readLine();

                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).normalCompletion();
                            }

                            return ret;
                        } catch (RemoteException remoteexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(remoteexception);
                            }

                            throw remoteexception;
                        } catch (IOException ioexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(ioexception);
                            }

                            throw ioexception;
                        } catch (RuntimeException runtimeexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(runtimeexception);
                            }

                            throw runtimeexception;
                        } catch (Error error) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(error);
                            }

                            throw error;
                        } finally {
                            _servant_postinvoke(servantobject);
                        }
                    }
                }
            }
        } catch (UnknownException unknownexception) {
            // Same unwrapping of ORB-reported throwables.
            Throwable throwable = unknownexception.originalEx;

            if (throwable instanceof RuntimeException) {
                throw (RuntimeException) throwable;
            }

            if (throwable instanceof Exception) {
                throw new ServerException(unknownexception.getMessage(), (Exception) throwable);
            }

            throw new ServerError(unknownexception.getMessage(), (Error) throwable);
        } catch (SystemException systemexception) {
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Overload of readLine taking an int. Its operation name readLine__long appends the IDL type
     * of the parameter (long for a Java int) so the two readLine methods stay distinct. Apart from
     * writing the argument, it marshals and handles exceptions exactly like the no-argument form.
     */
    public String readLine(int i) throws RemoteException, IOException {
        InputStream input;

        try {
            while (true) {
                if (!_is_local()) {
                    input = null;

                    String ret;

                    try {
                        OutputStream output = _request("readLine__long", true);

                        // The Java int is written as a 32-bit IDL long, matching the long suffix
                        // in the operation name.
                        output.write_long(i);
                        input = _invoke(output);
                        ret = WStringValueHelper.read(input);
                    } catch (ApplicationException applicationexception) {
                        InputStream input2 = applicationexception.getInputStream();
                        String s = applicationexception.getId();

                        if (!s.equals("IDL:java/io/IOEx:1.0")) {
                            throw new UnexpectedException("Unexpected User Exception: " + s);
                        }

                        input2.read_string();
                        throw (IOException) ((org.omg.CORBA_2_3.portable.InputStream) input2).read_value();
                    } catch (RemarshalException remarshalexception) {
                        continue;
                    } finally {
                        _releaseReply(input);
                    }

                    return ret;
                } else {
                    // Uses the mangled readLine__long name, so the colocated call resolves to this
                    // overload and not the no-argument one.
                    ServantObject servantobject = _servant_preinvoke("readLine__long", _RemoteFileReader_Stub._opsClass);

                    if (servantobject != null) {
                        RemoteFileReaderOperations remotefilereaderoperations = (RemoteFileReaderOperations) servantobject.servant;

                        try {
                            // The argument reaches the servant unchanged.
                            String ret = remotefilereaderoperations.readLine(i);

                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).normalCompletion();
                            }

                            return ret;
                        } catch (RemoteException remoteexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(remoteexception);
                            }

                            throw remoteexception;
                        } catch (IOException ioexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(ioexception);
                            }

                            throw ioexception;
                        } catch (RuntimeException runtimeexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(runtimeexception);
                            }

                            throw runtimeexception;
                        } catch (Error error) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(error);
                            }

                            throw error;
                        } finally {
                            _servant_postinvoke(servantobject);
                        }
                    }
                }
            }
        } catch (UnknownException unknownexception) {
            // Same unwrapping as the other operations.
            Throwable throwable = unknownexception.originalEx;

            if (throwable instanceof RuntimeException) {
                throw (RuntimeException) throwable;
            }

            if (throwable instanceof Exception) {
                throw new ServerException(unknownexception.getMessage(), (Exception) throwable);
            }

            throw new ServerError(unknownexception.getMessage(), (Error) throwable);
        } catch (SystemException systemexception) {
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Invokes seek with a long position. The 64-bit argument goes out with write_longlong, so
     * seek(5000000000L) is sent intact, where a 32-bit write could not hold it. The reply is
     * empty, so the remote path returns right after _invoke.
     */
    public void seek(long l) throws RemoteException, IOException {
        try {
            while (true)
                if (!_is_local()) {
                    InputStream input = null;

                    try {
                        OutputStream output = _request("seek", true);

                        // Written between _request and _invoke; the receiving side reads it as an
                        // IDL long long.
                        output.write_longlong(l);
                        input = _invoke(output);
                        return;
                    } catch (ApplicationException applicationexception) {
                        InputStream input2 = applicationexception.getInputStream();
                        String s = applicationexception.getId();

                        // IOException is seek's only declared user exception.
                        if (s.equals("IDL:java/io/IOEx:1.0")) {
                            // Skips the ID string that precedes the exception value.
                            input2.read_string();
                            throw (IOException) ((org.omg.CORBA_2_3.portable.InputStream) input2).read_value();
                        }

                        throw new UnexpectedException("Unexpected User Exception: " + s);
                    } catch (RemarshalException remarshalexception) {
                        continue;
                    } finally {
                        _releaseReply(input);
                    }
                } else {
                    // Colocated dispatch under the same seek operation name.
                    ServantObject servantobject = _servant_preinvoke("seek", _RemoteFileReader_Stub._opsClass);

                    if (servantobject != null) {
                        RemoteFileReaderOperations remotefilereaderoperations = (RemoteFileReaderOperations) servantobject.servant;

                        try {
                            // The long position reaches the servant as is.
                            remotefilereaderoperations.seek(l);
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).normalCompletion();
                            }
                        } catch (RemoteException remoteexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(remoteexception);
                            }

                            throw remoteexception;
                        } catch (IOException ioexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(ioexception);
                            }

                            throw ioexception;
                        } catch (RuntimeException runtimeexception) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(runtimeexception);
                            }

                            throw runtimeexception;
                        } catch (Error error) {
                            if (servantobject instanceof ServantObjectExt) {
                                ((ServantObjectExt) servantobject).exceptionalCompletion(error);
                            }

                            throw error;
                        } finally {
                            _servant_postinvoke(servantobject);
                        }

                        // An explicit return after a successful local seek stops the loop from
                        // repeating the call.
                        return;
                    }
                }
        } catch (UnknownException unknownexception) {
            // Unknown throwables are unwrapped or wrapped by the same rules as in close.
            Throwable throwable = unknownexception.originalEx;

            if (throwable instanceof RuntimeException) {
                throw (RuntimeException) throwable;
            }

            if (throwable instanceof Exception) {
                throw new ServerException(unknownexception.getMessage(), (Exception) throwable);
            }

            throw new ServerError(unknownexception.getMessage(), (Error) throwable);
        } catch (SystemException systemexception) {
            // Converts remaining CORBA system exceptions so seek throws only exceptions from its
            // declared contract.
            throw Util.mapSystemException(systemexception);
        }
    }

}
