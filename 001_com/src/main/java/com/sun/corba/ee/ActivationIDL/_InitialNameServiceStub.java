/*
 * Client proxy for InitialNameService whose only operation, bind, either calls a co-located
 * servant through InitialNameServiceOperations or sends a "bind" request carrying the name, object
 * and flag, then waits for the reply. A null servant object or a RemarshalException sends control
 * round the loop again, so these cases cause a retry rather than a failure. NameAlreadyBound is
 * the only user exception rebuilt; any other id becomes UNKNOWN.
 */
package com.sun.corba.ee.ActivationIDL;

import com.sun.corba.ee.ActivationIDL.InitialNameServicePackage.NameAlreadyBound;

public class _InitialNameServiceStub extends com.mivotro.vbroker.CORBA.portable.ObjectImpl implements com.sun.corba.ee.ActivationIDL.InitialNameService {

    public String[] _ids() { return __ids; }

    private static String[] __ids = {
        "IDL:ActivationIDL/InitialNameService:1.0"
    } ;

    public void bind(String name, org.omg.CORBA.Object obj, boolean allowRebind) throws NameAlreadyBound {
        // Retries until the call completes, re-checking locality on each attempt
        while (true) {
            if (_is_local ()) {
                // A null answer means the servant cannot be used for this call; continue returns
                // to the _is_local() check, which may then pick the remote path.
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("bind", com.sun.corba.ee.ActivationIDL.InitialNameServiceOperations.class);
                if (_so == null) {
                    continue;
                }
                com.sun.corba.ee.ActivationIDL.InitialNameServiceOperations _local_servant =
                (com.sun.corba.ee.ActivationIDL.InitialNameServiceOperations) _so.servant;
                try {
                    _local_servant.bind (name, obj, allowRebind);
                    // Only a ServantObjectExt takes completion callbacks, so plain servant objects
                    // skip the notification; _servant_postinvoke in the finally runs on every
                    // outcome, matching each non-null _servant_preinvoke.
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion ();
                    }
                    return;
                } catch (NameAlreadyBound e) {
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
                    // The true flag asks for a reply, which is needed to learn of NameAlreadyBound
                    // even though bind returns nothing; arguments go out in the order name,
                    // object, flag, which the server reads back in the same order.
                    org.omg.CORBA.portable.OutputStream _output = _request ("bind", true);
                    _output.write_string (name);
                    _output.write_Object (obj);
                    _output.write_boolean (allowRebind);
                    _input = _invoke (_output);
                    return;
                } catch (org.omg.CORBA.portable.ApplicationException _ax) {
                    _ax.getInputStream ();
                    String _id = _ax.getId ();
                    // The repository id in the ApplicationException picks the decoder: a match
                    // with NameAlreadyBoundHelper.id() reads and throws that exception, and
                    // anything else is wrapped as UNKNOWN.
                    if (_id.equals (com.sun.corba.ee.ActivationIDL.InitialNameServicePackage.NameAlreadyBoundHelper.id ())) {
                        throw com.sun.corba.ee.ActivationIDL.InitialNameServicePackage.NameAlreadyBoundHelper.read (_ax.getInputStream ());
                    } else {
                        throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: "+ _id);
                    }
                } catch (org.omg.CORBA.portable.RemarshalException _rx) {
                } finally {
                    // Runs after success, after an exception, and after a RemarshalException,
                    // whose empty catch lets the loop resend the request; _input is still null if
                    // _invoke threw, and is passed as it is.
                    _releaseReply (_input);
                }
            }
        }
    }

    public static final Class _opsClass = com.sun.corba.ee.ActivationIDL.InitialNameServiceOperations.class;
}
