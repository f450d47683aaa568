/*
 * Client-side proxy for SecurityService that turns each Java call on roles, users or password-file
 * entries into either a CORBA request or, when the target object sits in the same ORB, a direct
 * call on the servant. Each service method runs the same loop: ask _is_local, then either marshal
 * the arguments into a request stream and read the reply, or fetch the servant with
 * _servant_preinvoke, call it and release it with _servant_postinvoke. A RemarshalException or a
 * null servant sends the loop round again. Failures raised on the far side are translated into
 * java.rmi exceptions at the end of each method. The only shared state is a set of static Class
 * caches, used to read Hashtable and Vector replies and to check the servant's type.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;

import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;
import java.util.Hashtable;
import java.util.Vector;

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

/*_SecurityService_Stub*************************************************************************
 * 解説：SecurityServiceのスタブクラス。<BR>
 */
public class _SecurityService_Stub extends Stub
    implements SecurityService, SecurityServiceOperations {

    /**
     * The single repository id this stub answers to, returned by _ids; the ORB compares it with
     * the target object's type when narrowing or checking is_a, so it must name the same interface
     * the server exports.
     */
    private static String[] __ids = {"RMI:com.elbelio.software.ejb.server.deployment." +
                                     "SecurityService:0000000000000000"};

    /**
     * Returns the shared static array itself, so a caller that writes into it changes the ids seen
     * by every instance of this stub.
     */
    public String[] _ids() {
        return __ids;
    }

    //メソッド定義
    public void addRole(String roleName) throws java.rmi.RemoteException {

        // The outer try encloses both branches, so CORBA failures raised while sending, while
        // waiting for the reply or inside the colocated call all reach the two handlers at the end
        // and leave only as java.rmi or runtime exceptions.
        try {
            // The loop ends only by return or throw. It repeats when the ORB asks for the request
            // to be sent again or when no colocated servant can be had, and each pass starts from
            // scratch without reusing anything from the failed pass.
            while (true) {
                // Asked again on every pass, because a retry may find the object in a different
                // place than before; a remote pass builds a brand-new request each time.
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    // The second argument true asks for a reply, so even this void call waits for
                    // the server, and server-side errors reach the caller. The operation name must
                    // match the server's dispatch string exactly. For an overloaded method it is
                    // the Java name followed, for each parameter, by "__" and the IDL type name
                    // with its separators turned into underscores. For example, addRole(String,
                    // CommandInfo) becomes
                    // addRole__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo.
                    OutputStream out = (OutputStream)
                    _request("addRole__CORBA_WStringValue", true);
                    // The role name goes on the wire as a boxed wide-string value, a form that can
                    // also carry null; the server reads arguments back in the order they are
                    // written here.
                    WStringValueHelper.write(out, roleName);
                    in = _invoke(out);

                    // A void operation has no result to read; returning here still runs the
                    // finally block, which hands the reply stream back to the ORB.
                    return;
                    } catch (ApplicationException ex) {
                        // The stream of the user-exception reply is fetched but its contents are
                        // never read; only the repository id is kept.
                        ex.getInputStream();
                        String id = ex.getId();
                        // The service declares no user exceptions, so any user exception in a
                        // reply has no Java type to map to and is reported as UnexpectedException,
                        // a RemoteException with the id in its message.
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        // The ORB asks for the request to be sent again; continue returns to the
                        // loop head, where the local check and all the marshalling are repeated.
                        continue;
                    } finally {
                        // Runs on return, throw and continue alike, so each pass releases its
                        // reply stream once; in is still null when _request or _invoke failed
                        // before any reply existed.
                        _releaseReply(in);
                    }
                }
                // The colocated path asks the ORB for the servant under the same operation name,
                // passing _opsClass so that only a servant implementing SecurityServiceOperations
                // is handed back.
                ServantObject so = _servant_preinvoke("addRole__CORBA_WStringValue", _opsClass);
                // Null means the servant cannot be called directly after all, for example because
                // it is not local or not of the expected class; the loop starts over and asks
                // _is_local again.
                if (so == null)
                    continue;
                // The cast relies on _servant_preinvoke having already checked the servant against
                // _opsClass.
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // Plain Java call on the servant in the caller's thread; nothing is marshalled
                    // on this path.
                    target.addRole(roleName);
                    // Success is reported before the finally block runs _servant_postinvoke, so
                    // the ORB learns the outcome while the servant is still held.
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                } catch (RemoteException ex) {
                    // A RemoteException from the servant is reported as an exceptional completion
                    // and rethrown as it is, since it already fits the throws clause.
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (RuntimeException ex) {
                    // Runtime exceptions also pass through unwrapped once the ORB has been told of
                    // the failure.
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    // Errors are reported and rethrown too, so no throwable leaves this block
                    // without exceptionalCompletion when the holder is a ServantObjectExt.
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Pairs each _servant_preinvoke that returned a servant with its release, on
                    // success and on failure alike.
                    _servant_postinvoke(so);
                }
                // Needed because the call sits inside while(true); without it the loop would call
                // the servant a second time.
                return;
            }
        } catch (UnknownException ex) {
            // UnknownException carries a non-CORBA throwable raised on the server. A
            // RuntimeException inside it is rethrown as it stands, so an IllegalArgumentException
            // thrown by the servant reaches the caller unchanged.
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            // A checked exception, for example an IOException, becomes the detail of a
            // ServerException, which is a RemoteException and therefore fits the throws clause.
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            // What remains is cast to Error and wrapped in ServerError; an OutOfMemoryError on the
            // server, for instance, arrives here.
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            // CORBA system exceptions are turned into RMI exceptions by the standard
            // javax.rmi.CORBA mapping, for example OBJECT_NOT_EXIST into NoSuchObjectException; a
            // system exception rethrown by the colocated servant above also ends up here, since it
            // is a RuntimeException caught by this outer handler.
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Two-argument form of addRole: the role name and a CommandInfo travel together, and the
     * operation name carries both parameter types so the server can tell this overload from the
     * one-argument form.
     */
    public void addRole(String roleName, CommandInfo args) throws java.rmi.RemoteException {

        // Same structure as the one-argument addRole; only the operation name, the marshalled
        // arguments and the servant call differ.
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("addRole__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                    // The role name is written first and the CommandInfo second, as a value type;
                    // the cast on the next line requires the ORB to supply a CORBA_2_3
                    // OutputStream, and any other stream class fails with ClassCastException.
                    WStringValueHelper.write(out, roleName);
                    ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(args);
                    in = _invoke(out);

                    // No result is expected, so the method returns as soon as the reply has
                    // arrived without error.
                    return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        // Sending again means marshalling both arguments again from the start,
                        // because a new request stream is built on the next pass.
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Must be exactly the same mangled name as the remote request above; the compiler
                // cannot catch a mismatch between the two strings.
                ServantObject so = _servant_preinvoke("addRole__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                // The ORB declined the direct call, so the next pass re-evaluates _is_local and
                // may go out over the wire instead.
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // The servant receives the caller's CommandInfo object itself, because nothing
                    // is marshalled on this path; on the remote path the server sees a copy
                    // rebuilt from the stream.
                    target.addRole(roleName, args);
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                } catch (RemoteException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (RuntimeException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Runs even when the servant call throws, so the ORB always gets the servant
                    // back.
                    _servant_postinvoke(so);
                }
                return;
            }
        } catch (UnknownException ex) {
            // Same translation as in every method: a runtime cause is rethrown, a checked cause is
            // wrapped in ServerException and an Error in ServerError.
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Sends a role name together with a Vector of user names; the Vector is marshalled as a
     * serializable value type, so every element in it must itself be something the ORB can
     * marshal.
     */
    public void addRoleWithUsers(String roleName, Vector userNames) throws java.rmi.RemoteException {

        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("addRoleWithUsers__CORBA_WStringValue__java_util_Vector", true);
                    // Role name first, then the Vector, matching the parameter order encoded in
                    // the operation name; the server unmarshals in that order.
                    WStringValueHelper.write(out, roleName);
                    ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(userNames);
                    in = _invoke(out);

                    // A successful reply ends the call; there is no return value to read.
                    return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        // No user exceptions are declared for this operation, so the id is only
                        // reported, never mapped to an exception type.
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Colocated lookup under the same name as the remote request, checked against
                // _opsClass.
                ServantObject so = _servant_preinvoke("addRoleWithUsers__CORBA_WStringValue__java_util_Vector", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // The servant gets the caller's Vector itself; changes the servant makes to it
                    // are visible to the caller on this path, while on the remote path the server
                    // works on an unmarshalled copy.
                    target.addRoleWithUsers(roleName, userNames);
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                } catch (RemoteException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (RuntimeException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Releases the servant whichever of the handlers above ran.
                    _servant_postinvoke(so);
                }
                return;
            }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            // An Error raised on the server is rewrapped so that it leaves as ServerError.
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Three-argument form: the request body holds the role name, the Vector of user names and the
     * CommandInfo in that order.
     */
    public void addRoleWithUsers(String roleName, Vector userNames, CommandInfo args) throws java.rmi.RemoteException {

        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("addRoleWithUsers__CORBA_WStringValue__java_util_Vector__com_elbelio_software_ejb_tools_CommandInfo", true);
                    // The string is written through the helper, while the two objects that follow
                    // go as value types on the CORBA 2.3 stream; the server must read them back in
                    // exactly this sequence.
                    WStringValueHelper.write(out, roleName);
                    ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(userNames);
                    ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(args);
                    in = _invoke(out);

                    // Return after the reply; the finally block still releases the reply stream.
                    return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        // A remarshal repeats all three writes on a new request.
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Local lookup with the full three-type name, identical to the remote one.
                ServantObject so = _servant_preinvoke("addRoleWithUsers__CORBA_WStringValue__java_util_Vector__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // All three arguments reach the servant as the caller's own references.
                    target.addRoleWithUsers(roleName, userNames, args);
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                } catch (RemoteException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (RuntimeException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    // Runtime exceptions from the servant are passed on after
                    // exceptionalCompletion.
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Release of the servant obtained above, on every exit from the try.
                    _servant_postinvoke(so);
                }
                return;
            }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            // System exceptions raised on either path are converted to RemoteException subtypes
            // here.
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Sends a user name and a password as two boxed wide strings.
     */
    public void addUserToPasswordFile(String userName, String password) throws java.rmi.RemoteException {

        // Both arguments share the same IDL type, so the wire format gives the server no way to
        // notice them swapped; the write order below is the only thing tying each value to its
        // parameter.
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("addUserToPasswordFile__CORBA_WStringValue__CORBA_WStringValue", true);
                    // User name first.
                    WStringValueHelper.write(out, userName);
                    // Password second; the stub passes the string as given, without any processing
                    // of its own.
                    WStringValueHelper.write(out, password);
                    in = _invoke(out);

                    // Void operation: success means only that the server replied without an
                    // exception.
                    return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // The colocated call uses the same two-string operation name as the remote
                // request.
                ServantObject so = _servant_preinvoke("addUserToPasswordFile__CORBA_WStringValue__CORBA_WStringValue", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // Direct call with both strings unchanged.
                    target.addUserToPasswordFile(userName, password);
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                } catch (RemoteException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (RuntimeException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    _servant_postinvoke(so);
                }
                return;
            }
        } catch (UnknownException ex) {
            // A RuntimeException raised by the server is handed to the caller as it is.
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Password-file entry with extra CommandInfo; the operation name lists all three parameter
     * types, which keeps this overload apart from the two-argument one.
     */
    public void addUserToPasswordFile(String userName, String password, CommandInfo args) throws java.rmi.RemoteException {

        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("addUserToPasswordFile__CORBA_WStringValue__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                    // User name, then password, then the CommandInfo value on the next line; three
                    // writes in parameter order.
                    WStringValueHelper.write(out, userName);
                    WStringValueHelper.write(out, password);
                    ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(args);
                    in = _invoke(out);

                    // Nothing to read in the reply of a void call.
                    return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Same mangled name as the request above.
                ServantObject so = _servant_preinvoke("addUserToPasswordFile__CORBA_WStringValue__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // The servant receives the three arguments exactly as passed in.
                    target.addUserToPasswordFile(userName, password, args);
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                } catch (RemoteException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (RuntimeException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Servant released on every path out of the try.
                    _servant_postinvoke(so);
                }
                return;
            }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Sends rawUserName and roleName untouched; whatever is done to the name happens in the
     * servant, not in the stub.
     */
    public void addUserToRole(String rawUserName, String roleName) throws java.rmi.RemoteException {

        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("addUserToRole__CORBA_WStringValue__CORBA_WStringValue", true);
                    // The user name goes first and the role name second; since both are wide
                    // strings, the server cannot detect a reversed order.
                    WStringValueHelper.write(out, rawUserName);
                    WStringValueHelper.write(out, roleName);
                    in = _invoke(out);

                    // Returns once the server has acknowledged the call.
                    return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        // Any user exception id is reported through UnexpectedException.
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Local lookup for the two-string form.
                ServantObject so = _servant_preinvoke("addUserToRole__CORBA_WStringValue__CORBA_WStringValue", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // Direct servant call with both names as given.
                    target.addUserToRole(rawUserName, roleName);
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                } catch (RemoteException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (RuntimeException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Balances _servant_preinvoke for this call.
                    _servant_postinvoke(so);
                }
                return;
            }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Role membership change with CommandInfo; the extra argument is a value type appended after
     * the two strings.
     */
    public void addUserToRole(String rawUserName, String roleName, CommandInfo args) throws java.rmi.RemoteException {

        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("addUserToRole__CORBA_WStringValue__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                    // Two wide strings first, then CommandInfo on the CORBA 2.3 stream.
                    WStringValueHelper.write(out, rawUserName);
                    WStringValueHelper.write(out, roleName);
                    ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(args);
                    in = _invoke(out);

                    // Void reply; the call ends here on the remote path.
                    return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Name matches the three-parameter request above.
                ServantObject so = _servant_preinvoke("addUserToRole__CORBA_WStringValue__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // Servant call with the caller's own CommandInfo reference.
                    target.addUserToRole(rawUserName, roleName, args);
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                } catch (RemoteException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (RuntimeException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Servant released whatever the outcome.
                    _servant_postinvoke(so);
                }
                return;
            }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            // The mapped RemoteException subtype is thrown from here.
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Password change: sends rawUserName and newPassword as two wide strings in that order.
     */
    public void changePasswordForUser(String rawUserName, String newPassword) throws java.rmi.RemoteException {

        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("changePasswordForUser__CORBA_WStringValue__CORBA_WStringValue", true);
                    // User name must come first; swapping it with newPassword would set the wrong
                    // entry without any marshalling error.
                    WStringValueHelper.write(out, rawUserName);
                    // The new password follows as the second boxed string.
                    WStringValueHelper.write(out, newPassword);
                    in = _invoke(out);

                    // Success means the server returned without an exception; nothing is read from
                    // the reply.
                    return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Colocated lookup under the two-string name.
                ServantObject so = _servant_preinvoke("changePasswordForUser__CORBA_WStringValue__CORBA_WStringValue", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // Direct call with the same two strings.
                    target.changePasswordForUser(rawUserName, newPassword);
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                } catch (RemoteException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (RuntimeException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Release after the servant call, in all cases.
                    _servant_postinvoke(so);
                }
                return;
            }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Password change with CommandInfo; three parameters, all listed in the operation name.
     */
    public void changePasswordForUser(String rawUserName, String newPassword, CommandInfo args) throws java.rmi.RemoteException {

        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("changePasswordForUser__CORBA_WStringValue__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                    // Name, new password, then CommandInfo: the server's unmarshalling order.
                    WStringValueHelper.write(out, rawUserName);
                    WStringValueHelper.write(out, newPassword);
                    ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(args);
                    in = _invoke(out);

                    // Void operation, so the method returns once the reply has arrived.
                    return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Identical string to the request operation name above.
                ServantObject so = _servant_preinvoke("changePasswordForUser__CORBA_WStringValue__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // All three arguments passed through unchanged.
                    target.changePasswordForUser(rawUserName, newPassword, args);
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                } catch (RemoteException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (RuntimeException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Paired release of the servant.
                    _servant_postinvoke(so);
                }
                return;
            }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Removes a role by name; the single-string form, told apart from the CommandInfo overload by
     * its operation name.
     */
    public void deleteRole(String roleName) throws java.rmi.RemoteException {

        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("deleteRole__CORBA_WStringValue", true);
                    // Only the role name is written.
                    WStringValueHelper.write(out, roleName);
                    in = _invoke(out);

                    // No result; returning here still releases the reply stream.
                    return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Colocated lookup for the one-string form.
                ServantObject so = _servant_preinvoke("deleteRole__CORBA_WStringValue", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // Direct servant call with the role name.
                    target.deleteRole(roleName);
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                } catch (RemoteException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (RuntimeException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Servant release on every exit.
                    _servant_postinvoke(so);
                }
                return;
            }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Role removal with CommandInfo appended after the role name.
     */
    public void deleteRole(String roleName, CommandInfo args) throws java.rmi.RemoteException {

        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("deleteRole__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                    // Role name first, then the CommandInfo value.
                    WStringValueHelper.write(out, roleName);
                    ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(args);
                    in = _invoke(out);

                    // Void; done once the reply has arrived.
                    return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Must equal the mangled request name above.
                ServantObject so = _servant_preinvoke("deleteRole__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // Caller's arguments go straight to the servant.
                    target.deleteRole(roleName, args);
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                } catch (RemoteException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (RuntimeException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Balances the preinvoke of this pass.
                    _servant_postinvoke(so);
                }
                return;
            }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Removes a user by name; single wide-string argument.
     */
    public void deleteUser(String userName) throws java.rmi.RemoteException {

        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("deleteUser__CORBA_WStringValue", true);
                    // Only the user name goes into the request.
                    WStringValueHelper.write(out, userName);
                    in = _invoke(out);

                    // Nothing to read back for this void operation.
                    return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Local lookup using the one-string operation name.
                ServantObject so = _servant_preinvoke("deleteUser__CORBA_WStringValue", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // Direct servant call.
                    target.deleteUser(userName);
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                } catch (RemoteException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (RuntimeException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Releases the servant held for this call.
                    _servant_postinvoke(so);
                }
                return;
            }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * User removal with CommandInfo; the two arguments are a wide string and a value type.
     */
    public void deleteUser(String userName, CommandInfo args) throws java.rmi.RemoteException {

        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("deleteUser__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                    // User name written first, then CommandInfo through the CORBA 2.3 stream.
                    WStringValueHelper.write(out, userName);
                    ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(args);
                    in = _invoke(out);

                    // Returns after the reply has arrived.
                    return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Same name as the request above, checked against _opsClass.
                ServantObject so = _servant_preinvoke("deleteUser__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // Both arguments passed as the caller gave them.
                    target.deleteUser(userName, args);
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                } catch (RemoteException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (RuntimeException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Servant released in every case.
                    _servant_postinvoke(so);
                }
                return;
            }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Removes a user from the password file; one wide-string argument.
     */
    public void deleteUserFromPasswordFile(String userName) throws java.rmi.RemoteException {

        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("deleteUserFromPasswordFile__CORBA_WStringValue", true);
                    // Only the user name is marshalled.
                    WStringValueHelper.write(out, userName);
                    in = _invoke(out);

                    // Void operation; the reply carries no data.
                    return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Colocated lookup under the same single-string name.
                ServantObject so = _servant_preinvoke("deleteUserFromPasswordFile__CORBA_WStringValue", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // Direct call with the user name.
                    target.deleteUserFromPasswordFile(userName);
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                } catch (RemoteException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (RuntimeException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Pairs with the preinvoke above.
                    _servant_postinvoke(so);
                }
                return;
            }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Password-file removal with CommandInfo appended after the user name.
     */
    public void deleteUserFromPasswordFile(String userName, CommandInfo args) throws java.rmi.RemoteException {

        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("deleteUserFromPasswordFile__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                    // User name first, CommandInfo value second.
                    WStringValueHelper.write(out, userName);
                    ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(args);
                    in = _invoke(out);

                    // Returns once the server has replied.
                    return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Must match the request name exactly.
                ServantObject so = _servant_preinvoke("deleteUserFromPasswordFile__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // Arguments reach the servant unchanged.
                    target.deleteUserFromPasswordFile(userName, args);
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                } catch (RemoteException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (RuntimeException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Servant released on every exit from the try.
                    _servant_postinvoke(so);
                }
                return;
            }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Removes a user from a role; two wide strings, user first and role second.
     */
    public void deleteUserFromRole(String rawUserName, String roleName) throws java.rmi.RemoteException {

        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("deleteUserFromRole__CORBA_WStringValue__CORBA_WStringValue", true);
                    // User name in first position; the server cannot tell the two strings apart by
                    // type.
                    WStringValueHelper.write(out, rawUserName);
                    // Role name second.
                    WStringValueHelper.write(out, roleName);
                    in = _invoke(out);

                    // Void reply, nothing to read.
                    return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Local lookup for the two-string form.
                ServantObject so = _servant_preinvoke("deleteUserFromRole__CORBA_WStringValue__CORBA_WStringValue", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // Direct call with both names.
                    target.deleteUserFromRole(rawUserName, roleName);
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                } catch (RemoteException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (RuntimeException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Releases the servant for this pass.
                    _servant_postinvoke(so);
                }
                return;
            }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Role-membership removal with CommandInfo as the third argument.
     */
    public void deleteUserFromRole(String rawUserName, String roleName, CommandInfo args) throws java.rmi.RemoteException {

        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("deleteUserFromRole__CORBA_WStringValue__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                    // Two strings in parameter order, then the CommandInfo value.
                    WStringValueHelper.write(out, rawUserName);
                    WStringValueHelper.write(out, roleName);
                    ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(args);
                    in = _invoke(out);

                    // Returns after the server's reply.
                    return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Identical to the request operation name.
                ServantObject so = _servant_preinvoke("deleteUserFromRole__CORBA_WStringValue__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // The caller's references go straight to the servant.
                    target.deleteUserFromRole(rawUserName, roleName, args);
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                } catch (RemoteException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (RuntimeException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Paired servant release.
                    _servant_postinvoke(so);
                }
                return;
            }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * The only getPasswordForUser in this stub, so its operation name has no parameter suffix,
     * unlike the overloaded methods around it; the remote path reads a string back out of the
     * reply.
     */
    public String getPasswordForUser(String userName) throws java.rmi.RemoteException {

        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("getPasswordForUser", true);
                    // The user name is the single argument.
                    WStringValueHelper.write(out, userName);
                    in = _invoke(out);
                    // The result is read as a boxed wide string, so a null returned by the server
                    // arrives as null.
                    java.lang.String $result = WStringValueHelper.read(in);

                    // The value is read before the finally block releases the reply stream;
                    // reading it after the release would use a stream already handed back to the
                    // ORB.
                    return $result;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Local lookup under the same unsuffixed name as the remote request.
                ServantObject so = _servant_preinvoke("getPasswordForUser", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // On the colocated path the servant's own String is returned to the caller.
                    java.lang.String $result = target.getPasswordForUser(userName);
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                    // Success is reported before the result is returned, and postinvoke runs after
                    // that in finally.
                    return $result;
                } catch (RemoteException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (RuntimeException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Runs after the return value is computed, before control goes back to the
                    // caller.
                    _servant_postinvoke(so);
                }
            }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * A no-argument get method is mapped as the read accessor of an IDL attribute, so the
     * operation is named _get_ plus the property name with its first letter in lower case:
     * getRoles becomes _get_roles.
     */
    public java.util.Hashtable getRoles() throws java.rmi.RemoteException {

        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("_get_roles", true);

                    in = _invoke(out);
                    // read_value is given the expected class so the ORB rebuilds the reply as a
                    // Hashtable. hashtableClass starts as null: the first call loads
                    // java.util.Hashtable through loadClass and stores it, and later calls in any
                    // of the three Hashtable methods reuse the stored Class.
                    java.util.Hashtable $result = (java.util.Hashtable)
                     ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(com.elbelio.software.ejb.server.deployment._SecurityService_Stub.hashtableClass
                                                                               != null ? com.elbelio.software.ejb.server.deployment._SecurityService_Stub.hashtableClass :
                                                                               (com.elbelio.software.ejb.server.deployment._SecurityService_Stub.hashtableClass
                                                                                = loadClass("java.util.Hashtable")));

                    // The Hashtable is fully read before finally releases the stream; a null sent
                    // by the server comes back as null.
                    return $result;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // The colocated path uses the attribute accessor name too.
                ServantObject so = _servant_preinvoke("_get_roles", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // The servant's Hashtable is returned as the same object, with no marshalling
                    // on this path.
                    java.util.Hashtable $result = target.getRoles();
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                    return $result;
                } catch (RuntimeException ex) {
                    // This local branch has no RemoteException handler; only runtime exceptions
                    // and errors are reported through exceptionalCompletion, and
                    // _servant_postinvoke still runs in finally.
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Release after the result is in hand.
                    _servant_postinvoke(so);
                }
            }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Because the no-argument getRoles became the _get_roles attribute accessor, this form is the
     * only operation named getRoles and needs no parameter suffix, even though it takes a
     * CommandInfo.
     */
    public java.util.Hashtable getRoles(CommandInfo args) throws java.rmi.RemoteException {

        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    // The plain name getRoles in the request stands for this one-argument form
                    // only.
                    OutputStream out = (OutputStream)
                    _request("getRoles", true);
                    ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(args);
                    in = _invoke(out);
                    // Same lazy Hashtable class lookup as the no-argument form, sharing the same
                    // static cache.
                    java.util.Hashtable $result = (java.util.Hashtable)
                     ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(com.elbelio.software.ejb.server.deployment._SecurityService_Stub.hashtableClass
                                                                               != null ? com.elbelio.software.ejb.server.deployment._SecurityService_Stub.hashtableClass :
                                                                               (com.elbelio.software.ejb.server.deployment._SecurityService_Stub.hashtableClass
                                                                                = loadClass("java.util.Hashtable")));

                    // Returned after the value has been read, before the reply stream is released.
                    return $result;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Local lookup under the unsuffixed name, matching the request.
                ServantObject so = _servant_preinvoke("getRoles", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // Direct servant call; the CommandInfo is passed as given.
                    java.util.Hashtable $result = target.getRoles(args);
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                    return $result;
                } catch (RemoteException ex) {
                    // Unlike the no-argument form, this branch also reports RemoteException
                    // through exceptionalCompletion.
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (RuntimeException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Servant released on every exit.
                    _servant_postinvoke(so);
                }
            }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Asks for the roles of one user; the reply is read back as a Vector.
     */
    public java.util.Vector getRolesForUser(String userName) throws java.rmi.RemoteException {

        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("getRolesForUser__CORBA_WStringValue", true);
                    // The user name is the only argument.
                    WStringValueHelper.write(out, userName);
                    in = _invoke(out);
                    // vectorClass is filled on first use: the first Vector-returning call loads
                    // java.util.Vector through loadClass, and every later call, in this method or
                    // the other three Vector methods, reuses it.
                    java.util.Vector $result = (java.util.Vector)
                     ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(com.elbelio.software.ejb.server.deployment._SecurityService_Stub.vectorClass
                                                                               != null ? com.elbelio.software.ejb.server.deployment._SecurityService_Stub.vectorClass :
                                                                               (com.elbelio.software.ejb.server.deployment._SecurityService_Stub.vectorClass
                                                                                = loadClass("java.util.Vector")));

                    // The reply is read before finally hands the stream back; the server may send
                    // null, which is returned as null.
                    return $result;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Colocated lookup under the same suffixed name.
                ServantObject so = _servant_preinvoke("getRolesForUser__CORBA_WStringValue", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // The servant's Vector is returned to the caller as the same object.
                    java.util.Vector $result = target.getRolesForUser(userName);
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                    return $result;
                } catch (RemoteException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (RuntimeException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Release after the result has been taken.
                    _servant_postinvoke(so);
                }
            }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Roles for a user with CommandInfo; the operation name lists both parameter types.
     */
    public java.util.Vector getRolesForUser(String userName, CommandInfo args) throws java.rmi.RemoteException {

        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("getRolesForUser__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                    // User name first, then CommandInfo as a value type.
                    WStringValueHelper.write(out, userName);
                    ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(args);
                    in = _invoke(out);
                    // Same cached Vector class as the one-argument form.
                    java.util.Vector $result = (java.util.Vector)
                     ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(com.elbelio.software.ejb.server.deployment._SecurityService_Stub.vectorClass
                                                                               != null ? com.elbelio.software.ejb.server.deployment._SecurityService_Stub.vectorClass :
                                                                               (com.elbelio.software.ejb.server.deployment._SecurityService_Stub.vectorClass
                                                                                = loadClass("java.util.Vector")));

                    // Value read before the reply stream is released.
                    return $result;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Identical to the request operation name above.
                ServantObject so = _servant_preinvoke("getRolesForUser__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // Direct servant call with both arguments.
                    java.util.Vector $result = target.getRolesForUser(userName, args);
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                    return $result;
                } catch (RemoteException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (RuntimeException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Servant released in every case.
                    _servant_postinvoke(so);
                }
            }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * getUsers maps to the attribute accessor _get_users, following the same rule as getRoles.
     */
    public java.util.Hashtable getUsers() throws java.rmi.RemoteException {

        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("_get_users", true);

                    in = _invoke(out);
                    // Shares hashtableClass with the other Hashtable methods, so whichever of them
                    // runs first does the loading.
                    java.util.Hashtable $result = (java.util.Hashtable)
                     ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(com.elbelio.software.ejb.server.deployment._SecurityService_Stub.hashtableClass
                                                                               != null ? com.elbelio.software.ejb.server.deployment._SecurityService_Stub.hashtableClass :
                                                                               (com.elbelio.software.ejb.server.deployment._SecurityService_Stub.hashtableClass
                                                                                = loadClass("java.util.Hashtable")));

                    // Read completes before the finally block releases the reply.
                    return $result;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Local path under the attribute accessor name.
                ServantObject so = _servant_preinvoke("_get_users", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // The servant's Hashtable goes back to the caller unchanged.
                    java.util.Hashtable $result = target.getUsers();
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                    return $result;
                } catch (RuntimeException ex) {
                    // As in getRoles(), only runtime exceptions and errors are reported here;
                    // there is no RemoteException handler in this local branch.
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Paired release of the servant.
                    _servant_postinvoke(so);
                }
            }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Lists the users of one role; the reply is a Vector.
     */
    public java.util.Vector getUsersForRole(String roleName) throws java.rmi.RemoteException {

        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("getUsersForRole__CORBA_WStringValue", true);
                    // The role name is the only argument.
                    WStringValueHelper.write(out, roleName);
                    in = _invoke(out);
                    // Uses the shared vectorClass cache, loading java.util.Vector on the first
                    // Vector reply.
                    java.util.Vector $result = (java.util.Vector)
                     ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(com.elbelio.software.ejb.server.deployment._SecurityService_Stub.vectorClass
                                                                               != null ? com.elbelio.software.ejb.server.deployment._SecurityService_Stub.vectorClass :
                                                                               (com.elbelio.software.ejb.server.deployment._SecurityService_Stub.vectorClass
                                                                                = loadClass("java.util.Vector")));

                    // Returned once read; null from the server stays null.
                    return $result;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Colocated lookup with the same name as the request.
                ServantObject so = _servant_preinvoke("getUsersForRole__CORBA_WStringValue", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // The servant's own Vector is returned.
                    java.util.Vector $result = target.getUsersForRole(roleName);
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                    return $result;
                } catch (RemoteException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (RuntimeException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Release after the call, on success or failure.
                    _servant_postinvoke(so);
                }
            }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Users of a role with CommandInfo; both parameter types appear in the operation name.
     */
    public java.util.Vector getUsersForRole(String roleName, CommandInfo args) throws java.rmi.RemoteException {

        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("getUsersForRole__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                    // Role name first, CommandInfo value second.
                    WStringValueHelper.write(out, roleName);
                    ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(args);
                    in = _invoke(out);
                    // Same lazy Vector class lookup as the other Vector readers.
                    java.util.Vector $result = (java.util.Vector)
                     ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(com.elbelio.software.ejb.server.deployment._SecurityService_Stub.vectorClass
                                                                               != null ? com.elbelio.software.ejb.server.deployment._SecurityService_Stub.vectorClass :
                                                                               (com.elbelio.software.ejb.server.deployment._SecurityService_Stub.vectorClass
                                                                                = loadClass("java.util.Vector")));

                    // Value read before the reply stream is released.
                    return $result;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Must match the request string above exactly.
                ServantObject so = _servant_preinvoke("getUsersForRole__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // Direct call with the caller's arguments.
                    java.util.Vector $result = target.getUsersForRole(roleName, args);
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                    return $result;
                } catch (RemoteException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (RuntimeException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Releases the servant held for this call.
                    _servant_postinvoke(so);
                }
            }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Another no-argument getter, so the attribute rule applies: getUsersFromPasswordFile becomes
     * _get_usersFromPasswordFile, with only the first letter of the property lowered.
     */
    public java.util.Hashtable getUsersFromPasswordFile() throws java.rmi.RemoteException {

        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("_get_usersFromPasswordFile", true);

                    in = _invoke(out);
                    // Shares the Hashtable class cache with getRoles and getUsers.
                    java.util.Hashtable $result = (java.util.Hashtable)
                     ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(com.elbelio.software.ejb.server.deployment._SecurityService_Stub.hashtableClass
                                                                               != null ? com.elbelio.software.ejb.server.deployment._SecurityService_Stub.hashtableClass :
                                                                               (com.elbelio.software.ejb.server.deployment._SecurityService_Stub.hashtableClass
                                                                                = loadClass("java.util.Hashtable")));

                    // Read in full before the finally block runs.
                    return $result;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Local lookup under the attribute accessor name.
                ServantObject so = _servant_preinvoke("_get_usersFromPasswordFile", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // The servant's Hashtable is returned without marshalling.
                    java.util.Hashtable $result = target.getUsersFromPasswordFile();
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                    return $result;
                } catch (RuntimeException ex) {
                    // Only runtime exceptions and errors are reported on this local branch, as in
                    // the other no-argument getters.
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Servant released on every exit.
                    _servant_postinvoke(so);
                }
            }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * The no-argument form took the attribute name, so this CommandInfo form is the only operation
     * called getUsersFromPasswordFile and carries no suffix.
     */
    public java.util.Hashtable getUsersFromPasswordFile(CommandInfo args) throws java.rmi.RemoteException {

        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("getUsersFromPasswordFile", true);
                    ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(args);
                    in = _invoke(out);
                    // Same shared Hashtable class cache.
                    java.util.Hashtable $result = (java.util.Hashtable)
                     ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(com.elbelio.software.ejb.server.deployment._SecurityService_Stub.hashtableClass
                                                                               != null ? com.elbelio.software.ejb.server.deployment._SecurityService_Stub.hashtableClass :
                                                                               (com.elbelio.software.ejb.server.deployment._SecurityService_Stub.hashtableClass
                                                                                = loadClass("java.util.Hashtable")));

                    // The result is read before the reply is released.
                    return $result;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Unsuffixed name, identical to the remote request.
                ServantObject so = _servant_preinvoke("getUsersFromPasswordFile", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // Direct servant call with the CommandInfo as given.
                    java.util.Hashtable $result = target.getUsersFromPasswordFile(args);
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                    return $result;
                } catch (RemoteException ex) {
                    // This overload also reports RemoteException from the servant before
                    // rethrowing it.
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (RuntimeException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Paired release of the servant.
                    _servant_postinvoke(so);
                }
            }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Checks role membership; user name and role name go out as two wide strings and a boolean
     * comes back.
     */
    public boolean isUserInRole(String rawUserName, String roleName) throws java.rmi.RemoteException {

        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("isUserInRole__CORBA_WStringValue__CORBA_WStringValue", true);
                    // User first; the server reads two values of the same type, so the order alone
                    // decides which one is the user.
                    WStringValueHelper.write(out, rawUserName);
                    // Role name second.
                    WStringValueHelper.write(out, roleName);
                    in = _invoke(out);
                    // The boolean is a plain CDR primitive, not a value type, so no class lookup
                    // or cache is involved.
                    boolean $result = in.read_boolean();

                    // The answer is read before finally releases the reply stream.
                    return $result;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Colocated lookup under the same two-string name.
                ServantObject so = _servant_preinvoke("isUserInRole__CORBA_WStringValue__CORBA_WStringValue", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // Direct servant call; the primitive result needs no conversion.
                    boolean $result = target.isUserInRole(rawUserName, roleName);
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                    return $result;
                } catch (RemoteException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (RuntimeException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Servant released whatever the outcome.
                    _servant_postinvoke(so);
                }
            }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Membership check with CommandInfo as a third argument; the reply is still a single boolean.
     */
    public boolean isUserInRole(String rawUserName, String roleName, CommandInfo args) throws java.rmi.RemoteException {

        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                    OutputStream out = (OutputStream)
                    _request("isUserInRole__CORBA_WStringValue__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                    // Both strings are written in parameter order, then CommandInfo as a value.
                    WStringValueHelper.write(out, rawUserName);
                    WStringValueHelper.write(out, roleName);
                    ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(args);
                    in = _invoke(out);
                    // Plain boolean read from the reply.
                    boolean $result = in.read_boolean();

                    // Returned before the reply stream is released in finally.
                    return $result;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        String id = ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + id);
                    } catch (RemarshalException rm) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Must equal the request operation name above.
                ServantObject so = _servant_preinvoke("isUserInRole__CORBA_WStringValue__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                if (so == null)
                    continue;
                SecurityServiceOperations target = (SecurityServiceOperations) so.servant;
                try {
                    // Direct call with all three arguments.
                    boolean $result = target.isUserInRole(rawUserName, roleName, args);
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).normalCompletion();
                    return $result;
                } catch (RemoteException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (RuntimeException ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof ServantObjectExt)
                        ((ServantObjectExt) so).exceptionalCompletion(ex);
                    throw ex;
                } finally {
                    // Paired servant release.
                    _servant_postinvoke(so);
                }
            }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    //コンストラクタ
    public _SecurityService_Stub()
    {
        // Creates the stub with no delegate; until the ORB attaches one, for example by connecting
        // or narrowing, calls such as _is_local throw BAD_OPERATION, which the methods above would
        // map like any other system exception.
        super();
    }

    /**
     * Resolves a class by name through Class.forName, using the loader that defined this stub, and
     * turns ClassNotFoundException into NoClassDefFoundError so callers and field initializers
     * need no checked handling.
     */
    static Class loadClass(String s) {
        try {
            // Used lazily by the Hashtable and Vector readers, and once at class initialization
            // for _opsClass.
            return Class.forName(s);
        } catch (ClassNotFoundException t) {
            // Being an Error, this propagates unchanged out of a static initializer, so failing to
            // find the operations interface leaves the whole stub class unusable rather than
            // half-initialized.
            throw new NoClassDefFoundError(t.getMessage());
        }
    }

    //メンバー変数
    static Class hashtableClass;
    /**
     * vectorClass, like hashtableClass above it, starts as null and is filled by the first read of
     * a reply of its type; both are plain static fields shared by every instance of the stub.
     */
    static Class vectorClass;
    //実装クラスのアクセス先
    public static final Class _opsClass = (_SecurityService_Stub.securityServiceOperationsClass != null) ?
                                           _SecurityService_Stub.securityServiceOperationsClass :
                                           (_SecurityService_Stub.securityServiceOperationsClass =
                                            loadClass("com.elbelio.software.ejb.server.deployment.SecurityServiceOperations"));
    /**
     * Declared after _opsClass, so it still holds its default null when the _opsClass initializer
     * runs; that initializer therefore always calls loadClass and stores the result here too, and
     * because this declaration has no initializer of its own, the stored value is not overwritten.
     */
    static Class securityServiceOperationsClass;
}
