/*
 * Client proxy for Locator whose four operations each choose, on every attempt, between a
 * co-located servant and a remote request. On the local path, _servant_preinvoke supplies the
 * servant, the call goes through LocatorOperations, a ServantObjectExt is told how the call
 * finished, and _servant_postinvoke releases the servant. On the remote path, arguments are
 * written in IDL order and sent by _invoke, the result is read from the reply, and an
 * ApplicationException id is turned back into a declared exception or UNKNOWN. A null servant
 * object or a RemarshalException restarts the while loop, so these conditions cause retries, not
 * failures.
 */
package com.sun.corba.ee.ActivationIDL;

public class _LocatorStub extends com.mivotro.vbroker.CORBA.portable.ObjectImpl implements com.sun.corba.ee.ActivationIDL.Locator {

    /**
     * Returns the shared static array itself, so every stub instance reports the same single id.
     */
    public String[] _ids() { return __ids; }

    private static String[] __ids = {
        "IDL:ActivationIDL/Locator:1.0"
    } ;

    /**
     * Sends serverId and endPoint and returns the ServerLocation. NoSuchEndPoint,
     * ServerNotRegistered and ServerHeldDown reach the caller in the same way whether the servant
     * is local or remote, and any other user exception id arrives as UNKNOWN.
     */
    public com.sun.corba.ee.ActivationIDL.LocatorPackage.ServerLocation locateServer(int serverId, String endPoint) throws NoSuchEndPoint, ServerNotRegistered, ServerHeldDown {
        // Retries until the call completes, re-checking locality on each attempt
        while (true) {
            if (_is_local ()) {
                // Passes the operation name and the LocatorOperations class; a null result means
                // the local servant cannot serve this call, and continue re-enters the loop, where
                // _is_local() is asked again.
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("locateServer", com.sun.corba.ee.ActivationIDL.LocatorOperations.class);
                if (_so == null) {
                    continue;
                }
                com.sun.corba.ee.ActivationIDL.LocatorOperations _local_servant =
                (com.sun.corba.ee.ActivationIDL.LocatorOperations) _so.servant;
                try {
                    com.sun.corba.ee.ActivationIDL.LocatorPackage.ServerLocation _result = _local_servant.locateServer (serverId, endPoint);
                    // The completion callback exists only on ServantObjectExt, so a plain
                    // ServantObject gets no notification; the result is handed back only after
                    // this step.
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion ();
                    }
                    return _result;
                } catch (NoSuchEndPoint e) {
                    // Each declared exception is passed to exceptionalCompletion and rethrown
                    // unchanged, so local callers see the same types a remote reply would produce.
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion (e);
                    }
                    throw e;
                } catch (ServerNotRegistered e) {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion (e);
                    }
                    throw e;
                } catch (ServerHeldDown e) {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion (e);
                    }
                    throw e;
                } catch (RuntimeException e) {
                    // RuntimeException and Error cover failures the servant does not declare; they
                    // are reported the same way and then rethrown.
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion (e);
                    }
                    throw e;
                } catch (Error e) {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion (e);
                    }
                    throw e;
                } finally {
                    // Sits in the finally, so it runs on return and on every rethrow; each
                    // non-null _servant_preinvoke is paired with one _servant_postinvoke, and the
                    // null case never gets this far.
                    _servant_postinvoke (_so);
                }
            } else {
                // Starts as null so the finally can call _releaseReply even when _request or
                // _invoke throws before any reply exists.
                org.omg.CORBA.portable.InputStream _input = null;
                try {
                    // The true flag asks for a reply, which carries the returned ServerLocation.
                    org.omg.CORBA.portable.OutputStream _output = _request ("locateServer", true);
                    // An IDL long is 32 bits and maps to Java int; serverId goes first and
                    // endPoint second, the order in which the server unmarshals them.
                    _output.write_long (serverId);
                    _output.write_string (endPoint);
                    _input = _invoke (_output);
                    // ServerLocationHelper decodes the struct from the reply body once _invoke has
                    // returned.
                    com.sun.corba.ee.ActivationIDL.LocatorPackage.ServerLocation _result = com.sun.corba.ee.ActivationIDL.LocatorPackage.ServerLocationHelper.read (_input);
                    return _result;
                } catch (org.omg.CORBA.portable.ApplicationException _ax) {
                    // The id of the user exception raised by the server selects the helper; for
                    // example, an id equal to ServerHeldDownHelper.id() makes ServerHeldDownHelper
                    // read the exception, which is then thrown.
                    _ax.getInputStream ();
                    String _id = _ax.getId ();
                    if (_id.equals (NoSuchEndPointHelper.id ())) {
                        throw NoSuchEndPointHelper.read (_ax.getInputStream ());
                    } else if (_id.equals (ServerNotRegisteredHelper.id ())) {
                        throw ServerNotRegisteredHelper.read (_ax.getInputStream ());
                    } else if (_id.equals (ServerHeldDownHelper.id ())) {
                        throw ServerHeldDownHelper.read (_ax.getInputStream ());
                    } else {
                        // An id outside the three declared exceptions becomes the CORBA system
                        // exception UNKNOWN, carrying the id text.
                        throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: "+ _id);
                    }
                } catch (org.omg.CORBA.portable.RemarshalException _rx) {
                } finally {
                    // Also runs after a RemarshalException, whose empty catch lets the while loop
                    // build and send the request again from scratch.
                    _releaseReply (_input);
                }
            }
        }
    }

    /**
     * Same flow as locateServer, except that the result is a ServerLocationPerORB and InvalidORBid
     * takes the place of NoSuchEndPoint, both in the local catches and in the remote id check.
     */
    public com.sun.corba.ee.ActivationIDL.LocatorPackage.ServerLocationPerORB locateServerForORB(int serverId, String endPoint) throws InvalidORBid, ServerNotRegistered, ServerHeldDown {
        while (true) {
            if (_is_local ()) {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("locateServerForORB", com.sun.corba.ee.ActivationIDL.LocatorOperations.class);
                if (_so == null) {
                    continue;
                }
                com.sun.corba.ee.ActivationIDL.LocatorOperations _local_servant =
                (com.sun.corba.ee.ActivationIDL.LocatorOperations) _so.servant;
                try {
                    // The servant's result is returned only after normalCompletion has been sent,
                    // when the servant object supports it.
                    com.sun.corba.ee.ActivationIDL.LocatorPackage.ServerLocationPerORB _result = _local_servant.locateServerForORB (serverId, endPoint);
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion ();
                    }
                    return _result;
                } catch (InvalidORBid e) {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion (e);
                    }
                    throw e;
                } catch (ServerNotRegistered e) {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion (e);
                    }
                    throw e;
                } catch (ServerHeldDown e) {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion (e);
                    }
                    throw e;
                } catch (RuntimeException e) {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion (e);
                    }
                    throw e;
                } catch (Error e) {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion (e);
                    }
                    throw e;
                } finally {
                    // Released on every outcome of the local call, as in the other operations.
                    _servant_postinvoke (_so);
                }
            } else {
                org.omg.CORBA.portable.InputStream _input = null;
                try {
                    org.omg.CORBA.portable.OutputStream _output = _request ("locateServerForORB", true);
                    _output.write_long (serverId);
                    _output.write_string (endPoint);
                    // The reply is decoded with ServerLocationPerORBHelper, matching the declared
                    // result type.
                    _input = _invoke (_output);
                    com.sun.corba.ee.ActivationIDL.LocatorPackage.ServerLocationPerORB _result = com.sun.corba.ee.ActivationIDL.LocatorPackage.ServerLocationPerORBHelper.read (_input);
                    return _result;
                } catch (org.omg.CORBA.portable.ApplicationException _ax) {
                    _ax.getInputStream ();
                    String _id = _ax.getId ();
                    // Ids are compared in the order InvalidORBid, ServerNotRegistered,
                    // ServerHeldDown; the first one that is equal decides which exception is read
                    // and thrown.
                    if (_id.equals (InvalidORBidHelper.id ())) {
                        throw InvalidORBidHelper.read (_ax.getInputStream ());
                    } else if (_id.equals (ServerNotRegisteredHelper.id ())) {
                        throw ServerNotRegisteredHelper.read (_ax.getInputStream ());
                    } else if (_id.equals (ServerHeldDownHelper.id ())) {
                        throw ServerHeldDownHelper.read (_ax.getInputStream ());
                    } else {
                        throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: "+ _id);
                    }
                } catch (org.omg.CORBA.portable.RemarshalException _rx) {
                } finally {
                    _releaseReply (_input);
                }
            }
        }
    }

    /**
     * Takes only an endpoint name and returns an int read as an IDL long; NoSuchEndPoint is its
     * only declared user exception.
     */
    public int getEndpoint(String endPoint) throws NoSuchEndPoint {
        while (true) {
            if (_is_local ()) {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("getEndpoint", com.sun.corba.ee.ActivationIDL.LocatorOperations.class);
                // When no servant object is granted, nothing was acquired, so continue skips
                // _servant_postinvoke and goes back to the locality test.
                if (_so == null) {
                    continue;
                }
                com.sun.corba.ee.ActivationIDL.LocatorOperations _local_servant =
                (com.sun.corba.ee.ActivationIDL.LocatorOperations) _so.servant;
                try {
                    int _result = _local_servant.getEndpoint (endPoint);
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion ();
                    }
                    return _result;
                } catch (NoSuchEndPoint e) {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion (e);
                    }
                    throw e;
                } catch (RuntimeException e) {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion (e);
                    }
                    throw e;
                } catch (Error e) {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion (e);
                    }
                    throw e;
                } finally {
                    _servant_postinvoke (_so);
                }
            } else {
                org.omg.CORBA.portable.InputStream _input = null;
                try {
                    // Only the endpoint string is marshalled, and the reply body is a single
                    // 32-bit value.
                    org.omg.CORBA.portable.OutputStream _output = _request ("getEndpoint", true);
                    _output.write_string (endPoint);
                    _input = _invoke (_output);
                    int _result = _input.read_long ();
                    return _result;
                } catch (org.omg.CORBA.portable.ApplicationException _ax) {
                    _ax.getInputStream ();
                    String _id = _ax.getId ();
                    if (_id.equals (NoSuchEndPointHelper.id ())) {
                        throw NoSuchEndPointHelper.read (_ax.getInputStream ());
                    } else {
                        throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: "+ _id);
                    }
                } catch (org.omg.CORBA.portable.RemarshalException _rx) {
                } finally {
                    // A RemarshalException also ends in this finally, and the loop then resends
                    // the one string argument.
                    _releaseReply (_input);
                }
            }
        }
    }

    /**
     * Takes a ServerLocationPerORB and an endpoint name and returns an int; like getEndpoint, it
     * can raise only NoSuchEndPoint among user exceptions.
     */
    public int getServerPortForType(com.sun.corba.ee.ActivationIDL.LocatorPackage.ServerLocationPerORB location, String endPoint) throws NoSuchEndPoint {
        while (true) {
            if (_is_local ()) {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("getServerPortForType", com.sun.corba.ee.ActivationIDL.LocatorOperations.class);
                if (_so == null) {
                    continue;
                }
                com.sun.corba.ee.ActivationIDL.LocatorOperations _local_servant =
                (com.sun.corba.ee.ActivationIDL.LocatorOperations) _so.servant;
                try {
                    int _result = _local_servant.getServerPortForType (location, endPoint);
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion ();
                    }
                    return _result;
                } catch (NoSuchEndPoint e) {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion (e);
                    }
                    throw e;
                } catch (RuntimeException e) {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion (e);
                    }
                    throw e;
                } catch (Error e) {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion (e);
                    }
                    throw e;
                } finally {
                    _servant_postinvoke (_so);
                }
            } else {
                org.omg.CORBA.portable.InputStream _input = null;
                try {
                    org.omg.CORBA.portable.OutputStream _output = _request ("getServerPortForType", true);
                    // The helper writes the struct before the endPoint string, and the server must
                    // read them in that order.
                    com.sun.corba.ee.ActivationIDL.LocatorPackage.ServerLocationPerORBHelper.write (_output, location);
                    _output.write_string (endPoint);
                    _input = _invoke (_output);
                    int _result = _input.read_long ();
                    return _result;
                } catch (org.omg.CORBA.portable.ApplicationException _ax) {
                    _ax.getInputStream ();
                    String _id = _ax.getId ();
                    if (_id.equals (NoSuchEndPointHelper.id ())) {
                        throw NoSuchEndPointHelper.read (_ax.getInputStream ());
                    } else {
                        throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: "+ _id);
                    }
                } catch (org.omg.CORBA.portable.RemarshalException _rx) {
                } finally {
                    // Release for the remote path; _input holds the reply stream only when _invoke
                    // returned normally.
                    _releaseReply (_input);
                }
            }
        }
    }

    /**
     * Names the same LocatorOperations interface that is passed as the class argument to every
     * _servant_preinvoke call above.
     */
    public static final Class _opsClass = com.sun.corba.ee.ActivationIDL.LocatorOperations.class;
}
