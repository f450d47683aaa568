/*
 * tpv() loops until it either returns a value or throws. On each pass it chooses the remote or the
 * collocated path again, and both paths leave the loop only by returning or throwing.
 */
package org.omg.CosTransactions;

import org.omg.CORBA._PolicyStub;
import org.omg.CORBA.portable.ServantObjectExt;

/**
 * Client stub for the TransactionPolicy policy object. It reads the tpv attribute remotely, or
 * calls the servant directly when the object is collocated.
 */
public class _TransactionPolicyStub
        extends _PolicyStub
        implements TransactionPolicy {

    @Override
    public String[] _ids() {
        // Returns the shared static array, with the most derived repository ID first and the base
        // Policy ID after it.
        return __ids;
    }

    private static String[] __ids = {
            "IDL:omg.org/CosTransactions/TransactionPolicy:1.0",
            "IDL:omg.org/CORBA/Policy:1.0"};

    @Override
    public short tpv() {
        Object $result = null;

        while (true) {
            if (!this._is_local()) {
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    // An IDL attribute read travels as the operation "_get_tpv", and the same name
                    // is used for local preinvoke.
                    $in = _invoke(_request("_get_tpv", true));
                    // The value arrives as an IDL unsigned short read into a Java short, so 40000
                    // comes out as -25536.
                    short $ret = $in.read_ushort();
                    return $ret;
                } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                    String _id = $ex.getId();
                    // An attribute read declares no user exceptions, so any user exception that
                    // arrives is reported as UNKNOWN carrying its repository ID.
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    // The ORB asks for the request to be sent again; the finally block still
                    // releases the reply before the next pass.
                    continue;
                } finally {
                    this._releaseReply($in);
                }
            } else {
                final org.omg.CORBA.portable.ServantObject $so = this._servant_preinvoke("_get_tpv", _opsClass);
                // With no ServantObject the local call cannot proceed now, so the loop starts over
                // and asks _is_local again.
                if ($so == null) {
                    continue;
                }
                final TransactionPolicyOperations $self = (TransactionPolicyOperations) $so.servant;
                try {
                    short $ret = $self.tpv();
                    // Only extended servant objects are told how the call ended.
                    if ($so instanceof ServantObjectExt) {
                        ((ServantObjectExt) $so).normalCompletion();
                    }
                    return $ret;
                } catch (final java.lang.RuntimeException $rt) {
                    if ($so instanceof ServantObjectExt) {
                        ((ServantObjectExt) $so).exceptionalCompletion($rt);
                    }
                    throw $rt;
                } catch (final java.lang.Error $err) {
                    if ($so instanceof ServantObjectExt) {
                        ((ServantObjectExt) $so).exceptionalCompletion($err);
                    }
                    throw $err;
                } finally {
                    // Runs on every exit, after any completion notice, pairing with the preinvoke
                    // above.
                    this._servant_postinvoke($so);
                }
            }
        }
    }

    // Operations interface handed to _servant_preinvoke for local calls
    public static final Class _opsClass = org.omg.CosTransactions.TransactionPolicyOperations.class;
}
