/*
 * Client side of JControl. Each operation builds a request with _request, sends it with _invoke
 * and reads the reply in the order JControlPOA writes it. The loop around each call repeats only
 * when the ORB throws RemarshalException. A user exception in the reply becomes a CORBA UNKNOWN,
 * since JControl declares none. The reply stream is released in finally on every exit, a retry
 * included.
 */
package com.sun.jts.otsidl;

import org.omg.CosTransactions.StatusHelper;
import org.omg.CosTransactions.StatusHolder;
import org.omg.CosTransactions.otid_t;
import org.omg.CosTransactions.otid_tHelper;

/**
 * Client stub for JControl: its own operations are marshalled here, the Control operations by the
 * CosTransactions Control stub. Each operation retries when the ORB asks for a remarshal.
 */
public class _JControlStub extends org.omg.CosTransactions._ControlStub implements JControl {

    /**
     * The repository ids a reference of this stub claims, returned by _ids.
     */
    private static String[] __ids = {
        "IDL:otsidl/JControl:1.0",
        "IDL:omg.org/CosTransactions/Control:1.0"};

    public String[] _ids() {
        return __ids.clone();
    }

    /**
     * The caller's holder receives the status from the reply, so it must not be null.
     */
    public otid_t getGlobalTID(StatusHolder status) {
        org.omg.CORBA.portable.InputStream in = null;
        // in stays null until a reply arrives, so finally passes null when _invoke throws before
        // one exists.
        while (true) {
            try {
                in = _invoke(_request("getGlobalTID", true));
                otid_t result = otid_tHelper.read(in);
                status.value = StatusHelper.read(in);
                return result;
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + ex.getId());
            } catch (org.omg.CORBA.portable.RemarshalException rm) {
            } finally {
                // Runs on return, on the UNKNOWN throw and before each retry alike.
                _releaseReply(in);
            }
        }
    }

    public long getLocalTID(StatusHolder status) {
        org.omg.CORBA.portable.InputStream in = null;
        while (true) {
            try {
                in = _invoke(_request("getLocalTID", true));
                // The 64-bit local id is read first, then the status, the order JControlPOA writes
                // them.
                long result = in.read_longlong();
                status.value = StatusHelper.read(in);
                return result;
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + ex.getId());
            } catch (org.omg.CORBA.portable.RemarshalException rm) {
            } finally {
                _releaseReply(in);
            }
        }
    }

    public org.omg.CosTransactions.Status getTranState() {
        org.omg.CORBA.portable.InputStream in = null;
        while (true) {
            try {
                in = _invoke(_request("getTranState", true));
                // The reply holds only the status, so it is returned directly.
                return StatusHelper.read(in);
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + ex.getId());
            } catch (org.omg.CORBA.portable.RemarshalException rm) {
            } finally {
                _releaseReply(in);
            }
        }
    }

    public void setTranState(org.omg.CosTransactions.Status status) {
        org.omg.CORBA.portable.InputStream in = null;
        while (true) {
            try {
                // The request is marshalled anew on each pass, so a retry sends the status again.
                org.omg.CORBA.portable.OutputStream out = _request("setTranState", true);
                StatusHelper.write(out, status);
                in = _invoke(out);
                // setTranState has no result, so nothing is read from the reply.
                return;
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + ex.getId());
            } catch (org.omg.CORBA.portable.RemarshalException rm) {
            } finally {
                _releaseReply(in);
            }
        }
    }
}
