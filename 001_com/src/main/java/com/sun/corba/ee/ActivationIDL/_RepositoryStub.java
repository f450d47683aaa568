/*
 * Client-side proxy for the Repository operations, where each method loops until it returns or
 * throws, checking _is_local() on every pass. Remotely it creates a request named after the
 * operation, marshals the arguments, invokes it and unmarshals the result. Declared user
 * exceptions arrive as ApplicationException and are rebuilt by repository id, any other id becomes
 * UNKNOWN, and a RemarshalException retries. Locally it obtains the servant through
 * _servant_preinvoke, calls it directly, reports the outcome to a ServantObjectExt and releases it
 * with _servant_postinvoke.
 */
package com.sun.corba.ee.ActivationIDL;

import com.sun.corba.ee.ActivationIDL.RepositoryPackage.ServerDef;
import com.sun.corba.ee.ActivationIDL.RepositoryPackage.ServerDefHelper;
import com.sun.corba.ee.ActivationIDL.RepositoryPackage.StringSeqHelper;

import org.omg.CORBA.portable.ServantObjectExt;

/**
 * Client stub for Repository: each operation loops until it returns or throws, choosing local or remote
 * dispatch afresh on each pass.
 */
public class _RepositoryStub extends com.mivotro.vbroker.CORBA.portable.ObjectImpl implements Repository {
    /**
     * Given to _servant_preinvoke on each local call as the type the servant must have; the local
     * branches then cast the servant to RepositoryOperations.
     */
    public final static java.lang.Class _opsClass = RepositoryOperations.class;

    /**
     * Returns the single repository id of the Repository interface, as the static array shared by
     * every stub instance.
     */
    public String[] _ids() {
        return __ids;
    }

    private static String[] __ids = {
        "IDL:ActivationIDL/Repository:1.0"};

    /**
     * Sends serverDef and returns the int the servant produces; on the remote path a
     * ServerAlreadyRegistered or BadServerDefinition reply is rethrown as that type.
     */
    public int registerServer(ServerDef serverDef) throws ServerAlreadyRegistered, BadServerDefinition {
        // The loop ends only by return or throw: a RemarshalException on the remote path, or a
        // null from _servant_preinvoke on the local path, starts another pass, which checks
        // _is_local() again and so may switch paths.
        while (true) {
            if (!_is_local()) {
                // Declared before the try and set to null so the finally can release whatever
                // reply stream was obtained, or null if _request or _invoke failed before one
                // arrived.
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    // The second argument asks for a reply, which carries both the int result and
                    // any user exception.
                    org.omg.CORBA.portable.OutputStream $out = _request("registerServer", true);
                    // The five strings go out in ServerDef field order; the receiving side must
                    // read them in that same order.
                    ServerDefHelper.write($out, serverDef);
                    $in = _invoke($out);
                    return $in.read_long();
                } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                    // A user exception's body comes in the exception's own stream; assigning it to
                    // $in lets the finally release that stream too.
                    $in = $ex.getInputStream();
                    String _id = $ex.getId();
                    // Each declared exception is picked by comparing repository ids and then read
                    // from the stream; for example an id equal to
                    // ServerAlreadyRegisteredHelper.id() is thrown as a ServerAlreadyRegistered.
                    if (_id.equals(ServerAlreadyRegisteredHelper.id())) throw ServerAlreadyRegisteredHelper.read($in);
                    if (_id.equals(BadServerDefinitionHelper.id())) throw BadServerDefinitionHelper.read($in);
                    // Any other id is not a declared exception of this operation, so it surfaces
                    // as the system exception UNKNOWN with the id in its message.
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                } finally {
                    // Runs on every exit of the try, including the retry after a
                    // RemarshalException, so no pass leaves a reply stream unreleased.
                    _releaseReply($in);
                }
            } else {
                // Local path: the operation name and _opsClass go to _servant_preinvoke, which
                // yields the servant holder or null.
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("registerServer", _opsClass);
                // A null holder sends control back to the top of the loop without calling
                // anything.
                if (_so == null) continue;
                RepositoryOperations _self = (RepositoryOperations) _so.servant;
                try {
                    // The servant is called directly with the caller's own ServerDef reference and
                    // no marshaling, so both sides share that one object.
                    int $r = _self.registerServer(serverDef);
                    // Only a ServantObjectExt is told of the outcome; a plain ServantObject gets
                    // no completion call.
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
                    return $r;
                } catch (ServerAlreadyRegistered $e) {
                    // Each catch, for the two declared exceptions and for RuntimeException and
                    // Error, reports the throwable to exceptionalCompletion and rethrows the same
                    // object, so the caller sees the servant's exception unchanged.
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } catch (BadServerDefinition $e) {
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } catch (RuntimeException $e) {
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } catch (Error $e) {
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } finally {
                    // Paired with the successful _servant_preinvoke above; it runs after a normal
                    // return and after every rethrow.
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    /**
     * Same two-path loop as registerServer, with serverId marshaled as an IDL long; nothing is
     * read back, and ServerNotRegistered is the only declared exception.
     */
    public void unregisterServer(int serverId) throws ServerNotRegistered {
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    org.omg.CORBA.portable.OutputStream $out = _request("unregisterServer", true);
                    $out.write_long(serverId);
                    // The reply carries no result; the stream is kept only so the finally can
                    // release it.
                    $in = _invoke($out);
                    return;
                } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                    $in = $ex.getInputStream();
                    String _id = $ex.getId();
                    if (_id.equals(ServerNotRegisteredHelper.id())) throw ServerNotRegisteredHelper.read($in);
                    // Any id other than ServerNotRegistered's becomes UNKNOWN.
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                } finally {
                    _releaseReply($in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("unregisterServer", _opsClass);
                // A null holder retries the whole pass, as in registerServer.
                if (_so == null) continue;
                RepositoryOperations _self = (RepositoryOperations) _so.servant;
                try {
                    _self.unregisterServer(serverId);
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
                    return;
                } catch (ServerNotRegistered $e) {
                    // The exception reaches exceptionalCompletion before it is rethrown, and
                    // _servant_postinvoke still runs in the finally.
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } catch (RuntimeException $e) {
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } catch (Error $e) {
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    /**
     * Returns the ServerDef for serverId; remotely it is rebuilt from five strings, locally it is
     * whatever object the servant returns.
     */
    public ServerDef getServer(int serverId) throws ServerNotRegistered {
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    org.omg.CORBA.portable.OutputStream $out = _request("getServer", true);
                    $out.write_long(serverId);
                    $in = _invoke($out);
                    // ServerDefHelper.read makes a new ServerDef from the reply, so the remote
                    // caller never holds the servant's own instance.
                    return ServerDefHelper.read($in);
                } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                    $in = $ex.getInputStream();
                    String _id = $ex.getId();
                    if (_id.equals(ServerNotRegisteredHelper.id())) throw ServerNotRegisteredHelper.read($in);
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                } finally {
                    _releaseReply($in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getServer", _opsClass);
                if (_so == null) continue;
                RepositoryOperations _self = (RepositoryOperations) _so.servant;
                try {
                    // The servant's returned reference is passed straight to the caller, unlike
                    // the fresh object built on the remote path.
                    ServerDef $r = _self.getServer(serverId);
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
                    return $r;
                } catch (ServerNotRegistered $e) {
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } catch (RuntimeException $e) {
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } catch (Error $e) {
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    /**
     * Returns the servant's boolean for serverId; the remote reply is read as a single IDL
     * boolean.
     */
    public boolean isInstalled(int serverId) throws ServerNotRegistered {
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    org.omg.CORBA.portable.OutputStream $out = _request("isInstalled", true);
                    $out.write_long(serverId);
                    $in = _invoke($out);
                    return $in.read_boolean();
                } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                    $in = $ex.getInputStream();
                    String _id = $ex.getId();
                    // ServerNotRegistered is the only user exception decoded; any other id becomes
                    // UNKNOWN.
                    if (_id.equals(ServerNotRegisteredHelper.id())) throw ServerNotRegisteredHelper.read($in);
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                } finally {
                    _releaseReply($in);
                }
            } else {
                // Local path as in the other operations: a null holder retries, and a non-null one
                // is called and then released in the finally.
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("isInstalled", _opsClass);
                if (_so == null) continue;
                RepositoryOperations _self = (RepositoryOperations) _so.servant;
                try {
                    boolean $r = _self.isInstalled(serverId);
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
                    return $r;
                } catch (ServerNotRegistered $e) {
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } catch (RuntimeException $e) {
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } catch (Error $e) {
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    /**
     * Sends serverId for the install operation; two user exceptions are declared, so the remote
     * branch tests two repository ids before falling back to UNKNOWN.
     */
    public void install(int serverId) throws ServerNotRegistered, ServerAlreadyInstalled {
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    org.omg.CORBA.portable.OutputStream $out = _request("install", true);
                    $out.write_long(serverId);
                    $in = _invoke($out);
                    return;
                } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                    $in = $ex.getInputStream();
                    String _id = $ex.getId();
                    if (_id.equals(ServerNotRegisteredHelper.id())) throw ServerNotRegisteredHelper.read($in);
                    // The id checks are tried in turn; because the two ids differ, their order
                    // does not change which exception is thrown.
                    if (_id.equals(ServerAlreadyInstalledHelper.id())) throw ServerAlreadyInstalledHelper.read($in);
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                } finally {
                    _releaseReply($in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("install", _opsClass);
                if (_so == null) continue;
                RepositoryOperations _self = (RepositoryOperations) _so.servant;
                try {
                    _self.install(serverId);
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
                    return;
                } catch (ServerNotRegistered $e) {
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } catch (ServerAlreadyInstalled $e) {
                    // ServerAlreadyInstalled gets the same completion report and rethrow as
                    // ServerNotRegistered above.
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } catch (RuntimeException $e) {
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } catch (Error $e) {
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    /**
     * Mirror of install with ServerAlreadyUninstalled in place of ServerAlreadyInstalled, on both
     * the remote and the local path.
     */
    public void uninstall(int serverId) throws ServerNotRegistered, ServerAlreadyUninstalled {
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    org.omg.CORBA.portable.OutputStream $out = _request("uninstall", true);
                    $out.write_long(serverId);
                    $in = _invoke($out);
                    return;
                } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                    $in = $ex.getInputStream();
                    String _id = $ex.getId();
                    if (_id.equals(ServerNotRegisteredHelper.id())) throw ServerNotRegisteredHelper.read($in);
                    // ServerAlreadyUninstalled is decoded only when the id matches its helper's id
                    // exactly, since String.equals compares the full text.
                    if (_id.equals(ServerAlreadyUninstalledHelper.id())) throw ServerAlreadyUninstalledHelper.read($in);
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                } finally {
                    _releaseReply($in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("uninstall", _opsClass);
                if (_so == null) continue;
                RepositoryOperations _self = (RepositoryOperations) _so.servant;
                try {
                    _self.uninstall(serverId);
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
                    return;
                } catch (ServerNotRegistered $e) {
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } catch (ServerAlreadyUninstalled $e) {
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } catch (RuntimeException $e) {
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } catch (Error $e) {
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    /**
     * Takes no arguments, so the request is invoked as soon as it is created; the int array is
     * decoded by ServerIdsHelper.
     */
    public int[] listRegisteredServers() {
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    org.omg.CORBA.portable.OutputStream $out = _request("listRegisteredServers", true);
                    $in = _invoke($out);
                    return ServerIdsHelper.read($in);
                } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                    // No user exceptions are declared, so every ApplicationException becomes
                    // UNKNOWN; $in is still assigned so the finally releases the exception stream.
                    $in = $ex.getInputStream();
                    String _id = $ex.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                } finally {
                    _releaseReply($in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("listRegisteredServers", _opsClass);
                if (_so == null) continue;
                RepositoryOperations _self = (RepositoryOperations) _so.servant;
                try {
                    int[] $r = _self.listRegisteredServers();
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
                    return $r;
                } catch (RuntimeException $e) {
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } catch (Error $e) {
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    /**
     * Returns the servant's string array; remotely StringSeqHelper reads a count and then that
     * many strings, so a zero count gives an empty array.
     */
    public String[] getApplicationNames() {
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    org.omg.CORBA.portable.OutputStream $out = _request("getApplicationNames", true);
                    $in = _invoke($out);
                    return StringSeqHelper.read($in);
                } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                    $in = $ex.getInputStream();
                    String _id = $ex.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                } finally {
                    _releaseReply($in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getApplicationNames", _opsClass);
                if (_so == null) continue;
                RepositoryOperations _self = (RepositoryOperations) _so.servant;
                try {
                    // Locally the array the servant returns reaches the caller as the same
                    // reference, without the copy the remote path makes.
                    String[] $r = _self.getApplicationNames();
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
                    return $r;
                } catch (RuntimeException $e) {
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } catch (Error $e) {
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }


    /**
     * Sends name as an IDL string and reads back an int; ServerNotRegistered is the one declared
     * exception.
     */
    public int getServerID(String name) throws ServerNotRegistered {
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    org.omg.CORBA.portable.OutputStream $out = _request("getServerID", true);
                    $out.write_string(name);
                    $in = _invoke($out);
                    return $in.read_long();
                } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                    $in = $ex.getInputStream();
                    String _id = $ex.getId();
                    if (_id.equals(ServerNotRegisteredHelper.id())) throw ServerNotRegisteredHelper.read($in);
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                } finally {
                    _releaseReply($in);
                }
            } else {
                // The local path hands name to the servant directly; its int or exception comes
                // back through the same completion reporting as in the other operations.
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getServerID", _opsClass);
                if (_so == null) continue;
                RepositoryOperations _self = (RepositoryOperations) _so.servant;
                try {
                    int $r = _self.getServerID(name);
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
                    return $r;
                } catch (ServerNotRegistered $e) {
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } catch (RuntimeException $e) {
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } catch (Error $e) {
                    if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion($e);
                    throw $e;
                } finally {
                    // Last step of every local call in this stub: release the servant taken by
                    // _servant_preinvoke.
                    _servant_postinvoke(_so);
                }
            }
        }
    }

}
