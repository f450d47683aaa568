/*
 * Client-side proxy for the transaction Current interface: each operation either sends a request
 * through the ORB and decodes the reply, or, when the target is colocated, calls the servant
 * directly through the portable servant-object protocol. Every method wraps both paths in a retry
 * loop that leaves only by returning, breaking or throwing, and restarts on a RemarshalException
 * or when no servant is available locally. Remote user exceptions are matched by repository id
 * against the method's declared exceptions, and any other id is rethrown as CORBA UNKNOWN. The
 * static _opsClass tells the ORB which operations interface a local servant must implement for the
 * direct-call path.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.portable.ServantObjectExt;

/**
 * Extends the CORBA Current stub and lists both repository ids, so a reference of this type is
 * accepted wherever either interface is expected.
 */
public class _CurrentStub
        extends org.omg.CORBA._CurrentStub
        implements org.omg.CosTransactions.Current {

    /**
     * Returns the shared static array itself rather than a copy, so a caller that changes an
     * element changes it for every instance of this stub.
     */
    @Override
    public String[] _ids() {
        return __ids;
    }

    /**
     * Most derived id first, followed by the base Current id that matches the superclass.
     */
    private static String[] __ids = {
            "IDL:omg.org/CosTransactions/Current:1.0",
            "IDL:omg.org/CORBA/Current:1.0"};

    @Override
    public void begin() throws org.omg.CosTransactions.SubtransactionsUnavailable {
        Object $result = null;

        // The loop exists only for retries; each attempt re-checks locality, so a retried call may
        // switch between the remote and local paths.
        while (true) {
            // Checked on every pass: when the ORB reports the target as not colocated, the request
            // is marshalled and sent; otherwise the servant is called in-process.
            if (!this._is_local()) {
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    // The true flag asks for a reply; begin takes no arguments, so the request
                    // stream is sent as soon as it is opened, and the reply is kept in $in so the
                    // finally block can release it.
                    $in = _invoke(_request("begin", true));
                } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                    // The exception's stream is positioned at the user exception body, so the
                    // matching helper can decode it straight from here.
                    org.omg.CORBA.portable.InputStream $exIn = $ex.getInputStream();
                    String _id = $ex.getId();
                    // SubtransactionsUnavailable is the only declared user exception, so any other
                    // repository id cannot be mapped to a Java type and becomes UNKNOWN carrying
                    // that id in its message.
                    if (_id.equals(org.omg.CosTransactions.SubtransactionsUnavailableHelper.id()))
                        throw org.omg.CosTransactions.SubtransactionsUnavailableHelper.read($exIn);
                    else
                        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    // The ORB asks for the request to be sent again, for example after a location
                    // forward; continue starts a fresh attempt, and the finally block runs first.
                    continue;
                } finally {
                    // Runs on every exit from the try, including continue and throw; $in is still
                    // null when _invoke threw, and the release call must cope with that.
                    this._releaseReply($in);
                }
                // A void operation has no reply body to read, so the loop ends and the method
                // returns normally.
                break;
            } else {
                // Passing the operation name and _opsClass lets the ORB check that the colocated
                // servant supports this operation; a null result means the local call cannot be
                // made now, so the loop retries and may go remote.
                final org.omg.CORBA.portable.ServantObject $so = this._servant_preinvoke("begin", _opsClass);
                if ($so == null) {
                    continue;
                }
                // The cast holds because the ORB returned a servant of the type requested through
                // _opsClass.
                final CurrentOperations $self = (CurrentOperations) $so.servant;
                try {
                    $self.begin();
                    // Only the extended servant object tracks completion; the plain ServantObject
                    // has no such hook, so the check guards both completion calls.
                    if ($so instanceof ServantObjectExt) {
                        ((ServantObjectExt) $so).normalCompletion();
                    }
                    return;
                } catch (final org.omg.CosTransactions.SubtransactionsUnavailable $ex) {
                    if ($so instanceof ServantObjectExt) {
                        ((ServantObjectExt) $so).exceptionalCompletion($ex);
                    }
                    throw $ex;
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
                    // Pairs every successful preinvoke with a postinvoke, whether the servant
                    // returned or threw, so the ORB can release whatever it set up for the local
                    // call.
                    this._servant_postinvoke($so);
                }
            }
        }
    }

    @Override
    public void commit(boolean report_heuristics)
            throws org.omg.CosTransactions.NoTransaction,
            org.omg.CosTransactions.HeuristicMixed,
            org.omg.CosTransactions.HeuristicHazard {
        Object $result = null;

        while (true) {
            if (!this._is_local()) {
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    // The request stream is opened first and arguments are then written in the
                    // order the operation declares them; the remote side reads them back in the
                    // same order.
                    org.omg.CORBA.portable.OutputStream $out = _request("commit", true);
                    // The flag travels as a single CDR boolean; it is the only argument.
                    $out.write_boolean(report_heuristics);
                    $in = _invoke($out);
                } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                    org.omg.CORBA.portable.InputStream $exIn = $ex.getInputStream();
                    String _id = $ex.getId();
                    // The three declared ids are compared in turn; the first match decodes its
                    // exception from the reply stream and throws it, and an id matching none falls
                    // through to UNKNOWN.
                    if (_id.equals(org.omg.CosTransactions.NoTransactionHelper.id()))
                        throw org.omg.CosTransactions.NoTransactionHelper.read($exIn);
                    else if (_id.equals(org.omg.CosTransactions.HeuristicMixedHelper.id()))
                        throw org.omg.CosTransactions.HeuristicMixedHelper.read($exIn);
                    else if (_id.equals(org.omg.CosTransactions.HeuristicHazardHelper.id()))
                        throw org.omg.CosTransactions.HeuristicHazardHelper.read($exIn);
                    else
                        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    // Restarts the whole attempt, including rewriting report_heuristics into a new
                    // request, because the old output stream is not reused.
                    continue;
                } finally {
                    this._releaseReply($in);
                }
                break;
            } else {
                // Same local path as begin; a null servant object sends control back to the loop
                // rather than failing.
                final org.omg.CORBA.portable.ServantObject $so = this._servant_preinvoke("commit", _opsClass);
                if ($so == null) {
                    continue;
                }
                final CurrentOperations $self = (CurrentOperations) $so.servant;
                try {
                    // The boolean is passed as is; no marshalling occurs on the local path.
                    $self.commit(report_heuristics);
                    if ($so instanceof ServantObjectExt) {
                        ((ServantObjectExt) $so).normalCompletion();
                    }
                    return;
                } catch (final org.omg.CosTransactions.NoTransaction $ex) {
                    if ($so instanceof ServantObjectExt) {
                        ((ServantObjectExt) $so).exceptionalCompletion($ex);
                    }
                    throw $ex;
                } catch (final org.omg.CosTransactions.HeuristicMixed $ex) {
                    if ($so instanceof ServantObjectExt) {
                        ((ServantObjectExt) $so).exceptionalCompletion($ex);
                    }
                    throw $ex;
                } catch (final org.omg.CosTransactions.HeuristicHazard $ex) {
                    if ($so instanceof ServantObjectExt) {
                        ((ServantObjectExt) $so).exceptionalCompletion($ex);
                    }
                    throw $ex;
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
                    this._servant_postinvoke($so);
                }
            }
        }
    }

    @Override
    public void rollback() throws org.omg.CosTransactions.NoTransaction {
        Object $result = null;

        while (true) {
            if (!this._is_local()) {
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    // No arguments, so the request is sent as soon as it is opened; the only
                    // mapped user exception is NoTransaction.
                    $in = _invoke(_request("rollback", true));
                } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                    org.omg.CORBA.portable.InputStream $exIn = $ex.getInputStream();
                    String _id = $ex.getId();
                    // NoTransaction is decoded from the reply stream; every other user exception
                    // id is turned into UNKNOWN.
                    if (_id.equals(org.omg.CosTransactions.NoTransactionHelper.id()))
                        throw org.omg.CosTransactions.NoTransactionHelper.read($exIn);
                    else
                        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } finally {
                    this._releaseReply($in);
                }
                break;
            } else {
                final org.omg.CORBA.portable.ServantObject $so = this._servant_preinvoke("rollback", _opsClass);
                if ($so == null) {
                    continue;
                }
                final CurrentOperations $self = (CurrentOperations) $so.servant;
                try {
                    $self.rollback();
                    if ($so instanceof ServantObjectExt) {
                        ((ServantObjectExt) $so).normalCompletion();
                    }
                    return;
                } catch (final org.omg.CosTransactions.NoTransaction $ex) {
                    if ($so instanceof ServantObjectExt) {
                        ((ServantObjectExt) $so).exceptionalCompletion($ex);
                    }
                    throw $ex;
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
                    this._servant_postinvoke($so);
                }
            }
        }
    }

    @Override
    public void rollback_only() throws org.omg.CosTransactions.NoTransaction {
        Object $result = null;

        while (true) {
            if (!this._is_local()) {
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    // Identical to rollback except for the operation name, which the remote side
                    // uses to dispatch.
                    $in = _invoke(_request("rollback_only", true));
                } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                    org.omg.CORBA.portable.InputStream $exIn = $ex.getInputStream();
                    String _id = $ex.getId();
                    if (_id.equals(org.omg.CosTransactions.NoTransactionHelper.id()))
                        throw org.omg.CosTransactions.NoTransactionHelper.read($exIn);
                    else
                        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } finally {
                    this._releaseReply($in);
                }
                break;
            } else {
                // The operation name given to preinvoke must match the remote name so the ORB
                // applies the same checks to both paths.
                final org.omg.CORBA.portable.ServantObject $so = this._servant_preinvoke("rollback_only", _opsClass);
                if ($so == null) {
                    continue;
                }
                final CurrentOperations $self = (CurrentOperations) $so.servant;
                try {
                    $self.rollback_only();
                    if ($so instanceof ServantObjectExt) {
                        ((ServantObjectExt) $so).normalCompletion();
                    }
                    return;
                } catch (final org.omg.CosTransactions.NoTransaction $ex) {
                    if ($so instanceof ServantObjectExt) {
                        ((ServantObjectExt) $so).exceptionalCompletion($ex);
                    }
                    throw $ex;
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
                    this._servant_postinvoke($so);
                }
            }
        }
    }

    @Override
    public Status get_status() {
        Object $result = null;

        while (true) {
            if (!this._is_local()) {
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    // The result is decoded inside the try, before the finally block releases the
                    // reply stream; returning here still runs that finally block.
                    $in = _invoke(_request("get_status", true));
                    // StatusHelper turns the marshalled enum value back into a Status instance.
                    Status $ret = org.omg.CosTransactions.StatusHelper.read($in);
                    return $ret;
                } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                    String _id = $ex.getId();
                    // get_status declares no user exceptions, so any ApplicationException becomes
                    // UNKNOWN.
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    // No break follows this try because its only normal exit is the return above;
                    // continue and throw cover the rest.
                    continue;
                } finally {
                    this._releaseReply($in);
                }
            } else {
                final org.omg.CORBA.portable.ServantObject $so = this._servant_preinvoke("get_status", _opsClass);
                if ($so == null) {
                    continue;
                }
                final CurrentOperations $self = (CurrentOperations) $so.servant;
                try {
                    // The result is kept until normalCompletion has been reported, then returned.
                    Status $ret = $self.get_status();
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
                    this._servant_postinvoke($so);
                }
            }
        }
    }

    @Override
    public String get_transaction_name() {
        Object $result = null;

        while (true) {
            if (!this._is_local()) {
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    $in = _invoke(_request("get_transaction_name", true));
                    // The reply body is a single CDR string, read before the stream is released.
                    String $ret = $in.read_string();
                    return $ret;
                } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                    String _id = $ex.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } finally {
                    this._releaseReply($in);
                }
            } else {
                final org.omg.CORBA.portable.ServantObject $so = this._servant_preinvoke("get_transaction_name", _opsClass);
                if ($so == null) {
                    continue;
                }
                final CurrentOperations $self = (CurrentOperations) $so.servant;
                try {
                    String $ret = $self.get_transaction_name();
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
                    this._servant_postinvoke($so);
                }
            }
        }
    }

    @Override
    public void set_timeout(int seconds) {
        Object $result = null;

        while (true) {
            if (!this._is_local()) {
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    org.omg.CORBA.portable.OutputStream $out = _request("set_timeout", true);
                    // The Java int is written as an unsigned 32-bit value with the same bits, so a
                    // negative argument such as -1 arrives as 4294967295.
                    $out.write_ulong(seconds);
                    $in = _invoke($out);
                } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                    String _id = $ex.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    // A retry builds a new request and writes seconds again.
                    continue;
                } finally {
                    this._releaseReply($in);
                }
                break;
            } else {
                final org.omg.CORBA.portable.ServantObject $so = this._servant_preinvoke("set_timeout", _opsClass);
                if ($so == null) {
                    continue;
                }
                final CurrentOperations $self = (CurrentOperations) $so.servant;
                try {
                    // The local servant receives the signed int unchanged, with no unsigned
                    // reinterpretation.
                    $self.set_timeout(seconds);
                    if ($so instanceof ServantObjectExt) {
                        ((ServantObjectExt) $so).normalCompletion();
                    }
                    return;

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
                    this._servant_postinvoke($so);
                }
            }
        }
    }

    @Override
    public int get_timeout() {
        Object $result = null;

        while (true) {
            if (!this._is_local()) {
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    $in = _invoke(_request("get_timeout", true));
                    // The unsigned 32-bit reply is stored in a signed int, so values above
                    // 2147483647 come back negative; 4294967295 reads as -1.
                    int $ret = $in.read_ulong();
                    return $ret;
                } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                    String _id = $ex.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } finally {
                    this._releaseReply($in);
                }
            } else {
                final org.omg.CORBA.portable.ServantObject $so = this._servant_preinvoke("get_timeout", _opsClass);
                if ($so == null) {
                    continue;
                }
                final CurrentOperations $self = (CurrentOperations) $so.servant;
                try {
                    // The local path returns the servant's int directly, with no conversion.
                    int $ret = $self.get_timeout();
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
                    this._servant_postinvoke($so);
                }
            }
        }
    }

    @Override
    public org.omg.CosTransactions.Control get_control() {
        Object $result = null;

        while (true) {
            if (!this._is_local()) {
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    $in = _invoke(_request("get_control", true));
                    // ControlHelper decodes an object reference from the reply and turns it into a
                    // Control stub.
                    org.omg.CosTransactions.Control $ret = org.omg.CosTransactions.ControlHelper.read($in);
                    return $ret;
                } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                    String _id = $ex.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } finally {
                    this._releaseReply($in);
                }
            } else {
                final org.omg.CORBA.portable.ServantObject $so = this._servant_preinvoke("get_control", _opsClass);
                if ($so == null) {
                    continue;
                }
                final CurrentOperations $self = (CurrentOperations) $so.servant;
                try {
                    // Locally the servant's Control object is handed back as is, without
                    // marshalling.
                    org.omg.CosTransactions.Control $ret = $self.get_control();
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
                    this._servant_postinvoke($so);
                }
            }
        }
    }

    @Override
    public org.omg.CosTransactions.Control suspend() {
        Object $result = null;

        while (true) {
            if (!this._is_local()) {
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    $in = _invoke(_request("suspend", true));
                    // Decoded the same way as get_control; the reference is read before the reply
                    // stream is released.
                    org.omg.CosTransactions.Control $ret = org.omg.CosTransactions.ControlHelper.read($in);
                    return $ret;
                } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                    String _id = $ex.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } finally {
                    this._releaseReply($in);
                }
            } else {
                final org.omg.CORBA.portable.ServantObject $so = this._servant_preinvoke("suspend", _opsClass);
                if ($so == null) {
                    continue;
                }
                final CurrentOperations $self = (CurrentOperations) $so.servant;
                try {
                    // Same completion reporting as the other local calls, with the returned
                    // Control kept until after normalCompletion.
                    org.omg.CosTransactions.Control $ret = $self.suspend();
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
                    this._servant_postinvoke($so);
                }
            }
        }
    }

    @Override
    public void resume(org.omg.CosTransactions.Control which) throws org.omg.CosTransactions.InvalidControl {
        Object $result = null;

        while (true) {
            if (!this._is_local()) {
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    org.omg.CORBA.portable.OutputStream $out = _request("resume", true);
                    // ControlHelper writes the reference into the request as the only argument.
                    org.omg.CosTransactions.ControlHelper.write($out, which);
                    $in = _invoke($out);
                } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                    org.omg.CORBA.portable.InputStream $exIn = $ex.getInputStream();
                    String _id = $ex.getId();
                    // InvalidControl is the only declared user exception; any other id becomes
                    // UNKNOWN.
                    if (_id.equals(org.omg.CosTransactions.InvalidControlHelper.id()))
                        throw org.omg.CosTransactions.InvalidControlHelper.read($exIn);
                    else
                        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                    // On retry the Control reference is marshalled again into a new request.
                    continue;
                } finally {
                    this._releaseReply($in);
                }
                break;
            } else {
                final org.omg.CORBA.portable.ServantObject $so = this._servant_preinvoke("resume", _opsClass);
                if ($so == null) {
                    continue;
                }
                final CurrentOperations $self = (CurrentOperations) $so.servant;
                try {
                    // The Control argument is passed to the colocated servant by reference, not
                    // copied through CDR.
                    $self.resume(which);
                    if ($so instanceof ServantObjectExt) {
                        ((ServantObjectExt) $so).normalCompletion();
                    }
                    return;
                } catch (final org.omg.CosTransactions.InvalidControl $ex) {
                    if ($so instanceof ServantObjectExt) {
                        ((ServantObjectExt) $so).exceptionalCompletion($ex);
                    }
                    throw $ex;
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
                    this._servant_postinvoke($so);
                }
            }
        }
    }

    // Operations interface handed to _servant_preinvoke for local calls
    public static final Class _opsClass = org.omg.CosTransactions.CurrentOperations.class;
}
