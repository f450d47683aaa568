/*
 * Client-side proxy for the IDL Server interface. Each of its three operations either sends a
 * remote request through the inherited ObjectImpl methods or, when the target is in the same
 * process, calls the servant directly through ServerOperations. Every operation runs in an endless
 * loop that is left only by a normal return or a thrown exception. A RemarshalException on the
 * remote path, or a null ServantObject on the local path, sends control round the loop to try
 * again, and locality is tested afresh on each pass. _ids and _opsClass are static and shared by
 * all instances.
 */
package com.sun.corba.ee.ActivationIDL;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;

import org.omg.CORBA.portable.ServantObjectExt;

//
// IDL:ActivationIDL/Server:1.0
//
public class _ServerStub extends ObjectImpl implements Server {

    /**
     * Names the type the co-located servant must implement: every local call passes it to
     * _servant_preinvoke and then casts the returned servant to ServerOperations.
     */
    public final static java.lang.Class _opsClass = ServerOperations.class;

    /**
     * Get the ids
     */
    public String[] _ids() {
        // Hands out the shared static array itself, not a copy, so callers must not write into it
        // or every stub would report the changed ids.
        return __ids;
    }

    /**
     * Holds one repository id, the one in the header comment, identifying the IDL interface this
     * stub speaks for.
     */
    private static String[] __ids = {
        "IDL:ActivationIDL/Server:1.0"};

    //
    // IDL:ActivationIDL/Server/shutdown:1.0
    //
    public void
    shutdown()
        {
            // Each pass re-evaluates _is_local(), so a retried call can switch between remote and
            // local dispatch.
            while(true)
                {
                    if(!_is_local())
                        {
                            // Declared outside the try so the finally block can release whatever
                            // reply stream was obtained, which is still null if _request or
                            // _invoke threw first.
                            org.omg.CORBA.portable.InputStream $in = null;
                            try {
                                // true asks for a reply; the operation takes no arguments, so
                                // nothing is written to $out before it is invoked.
                                org.omg.CORBA.portable.OutputStream $out = _request("shutdown",true);
                                $in = _invoke($out);
                                // The operation returns nothing and has no out parameters, so the
                                // reply stream is never read.
                                return;
                            } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                                $ex.getInputStream();
                                String _id = $ex.getId();
                                // This operation declares no user exceptions, so any
                                // ApplicationException becomes the system exception UNKNOWN; a
                                // reply carrying id X surfaces as UNKNOWN("Unexpected User
                                // Exception: X").
                                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
                            } catch( org.omg.CORBA.portable.RemarshalException $rm ) {
                                // retry the request
                            } finally {
                                // Runs after a return, a throw or a remarshal alike, so the reply
                                // is released before the loop retries.
                                _releaseReply($in);
                            }
                        }
                    else
                        {
                            // A null result means no co-located servant can be used right now, and
                            // continue goes back to the locality test rather than failing.
                            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("shutdown",_opsClass);
                            if( _so == null )
                                continue;
                            ServerOperations _self = (ServerOperations) _so.servant;
                            try {
                                // Runs the servant's method directly in the caller's thread, with
                                // no marshalling.
                                _self.shutdown();
                                // Only extended servant objects are told how the call ended; a
                                // plain ServantObject gets no notification.
                                if( _so instanceof ServantObjectExt )
                                    ((ServantObjectExt) _so).normalCompletion();
                            } catch( RuntimeException $ex ) {
                                if( _so instanceof ServantObjectExt )
                                    ((ServantObjectExt) _so).exceptionalCompletion($ex);
                                // The runtime exception is rethrown unchanged after being
                                // reported.
                                throw $ex;
                            } catch( Error $err ) {
                                // Errors get the same report-then-rethrow treatment as runtime
                                // exceptions.
                                if( _so instanceof ServantObjectExt )
                                    ((ServantObjectExt) _so).exceptionalCompletion($err);
                                throw $err;
                            }                    finally {
                                // Pairs each non-null _servant_preinvoke with exactly one
                                // postinvoke, whether the servant returned or threw.
                                _servant_postinvoke(_so);
                            }
                            // Leaves the retry loop after a local call that completed normally.
                            return;
                        }
                }
        }

    //
    // IDL:ActivationIDL/Server/install:1.0
    //
    public void
    install()
        {
            // Same remote/local retry loop as shutdown, differing only in the operation name sent
            // with the request and passed to _servant_preinvoke.
            while(true)
                {
                    if(!_is_local())
                        {
                            org.omg.CORBA.portable.InputStream $in = null;
                            try {
                                org.omg.CORBA.portable.OutputStream $out = _request("install",true);
                                $in = _invoke($out);
                                return;
                            } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                                $ex.getInputStream();
                                String _id = $ex.getId();
                                // As in shutdown, an unexpected user exception is reported as
                                // UNKNOWN carrying its repository id.
                                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
                            } catch( org.omg.CORBA.portable.RemarshalException $rm ) {
                                // retry the request
                            } finally {
                                _releaseReply($in);
                            }
                        }
                    else
                        {
                            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("install",_opsClass);
                            // No servant available: loop back and test locality again.
                            if( _so == null )
                                continue;
                            ServerOperations _self = (ServerOperations) _so.servant;
                            try {
                                _self.install();
                                if( _so instanceof ServantObjectExt )
                                    ((ServantObjectExt) _so).normalCompletion();
                            } catch( RuntimeException $ex ) {
                                if( _so instanceof ServantObjectExt )
                                    ((ServantObjectExt) _so).exceptionalCompletion($ex);
                                throw $ex;
                            } catch( Error $err ) {
                                if( _so instanceof ServantObjectExt )
                                    ((ServantObjectExt) _so).exceptionalCompletion($err);
                                throw $err;
                            }                    finally {
                                _servant_postinvoke(_so);
                            }
                            return;
                        }
                }
        }

    //
    // IDL:ActivationIDL/Server/uninstall:1.0
    //
    public void
    uninstall()
        {
            // Same retry pattern once more, this time for the uninstall operation name.
            while(true)
                {
                    if(!_is_local())
                        {
                            org.omg.CORBA.portable.InputStream $in = null;
                            try {
                                org.omg.CORBA.portable.OutputStream $out = _request("uninstall",true);
                                $in = _invoke($out);
                                return;
                            } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                                $ex.getInputStream();
                                String _id = $ex.getId();
                                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
                            } catch( org.omg.CORBA.portable.RemarshalException $rm ) {
                                // retry the request
                            } finally {
                                _releaseReply($in);
                            }
                        }
                    else
                        {
                            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("uninstall",_opsClass);
                            // A null servant object again means try the whole call again from the
                            // locality test.
                            if( _so == null )
                                continue;
                            ServerOperations _self = (ServerOperations) _so.servant;
                            try {
                                _self.uninstall();
                                if( _so instanceof ServantObjectExt )
                                    ((ServantObjectExt) _so).normalCompletion();
                            } catch( RuntimeException $ex ) {
                                if( _so instanceof ServantObjectExt )
                                    ((ServantObjectExt) _so).exceptionalCompletion($ex);
                                throw $ex;
                            } catch( Error $err ) {
                                if( _so instanceof ServantObjectExt )
                                    ((ServantObjectExt) _so).exceptionalCompletion($err);
                                throw $err;
                            }                    finally {
                                _servant_postinvoke(_so);
                            }
                            return;
                        }
                }
        }


}
