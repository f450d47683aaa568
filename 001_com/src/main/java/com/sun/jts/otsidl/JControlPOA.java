/*
 * Serves JControl requests. _invoke matches the operation name, calls the abstract operation the
 * subclass implements, and writes the results to the reply in the order _JControlStub reads them.
 */
package com.sun.jts.otsidl;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CosTransactions.StatusHelper;
import org.omg.CosTransactions.StatusHolder;
import org.omg.CosTransactions.otid_tHelper;

/**
 * Server skeleton for JControl: its own operations are dispatched here, get_terminator and
 * get_coordinator by the CosTransactions Control skeleton.
 */
public abstract class JControlPOA extends org.omg.CosTransactions.ControlPOA
        implements JControlOperations {

    /**
     * JControl first, then the Control it extends; _all_interfaces returns a clone of these.
     */
    private static String[] __ids = {
        "IDL:otsidl/JControl:1.0",
        "IDL:omg.org/CosTransactions/Control:1.0"};

    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
        return __ids.clone();
    }

    public JControl _this() {
        return JControlHelper.narrow(super._this_object());
    }

    public JControl _this(org.omg.CORBA.ORB orb) {
        return JControlHelper.narrow(super._this_object(orb));
    }

    public OutputStream _invoke(String method, InputStream in, ResponseHandler handler) {
        OutputStream out;
        // The status is an out parameter. A fresh holder is filled by the subclass and written
        // after the return value, the order _JControlStub.getGlobalTID reads them in.
        if (method.equals("getGlobalTID")) {
            StatusHolder status = new StatusHolder();
            org.omg.CosTransactions.otid_t result = getGlobalTID(status);
            out = handler.createReply();
            otid_tHelper.write(out, result);
            StatusHelper.write(out, status.value);
        } else if (method.equals("getLocalTID")) {
            StatusHolder status = new StatusHolder();
            long result = getLocalTID(status);
            out = handler.createReply();
            // The local id goes out as a 64-bit longlong, matching read_longlong in the stub, then
            // the out status follows.
            out.write_longlong(result);
            StatusHelper.write(out, status.value);
        } else if (method.equals("getTranState")) {
            org.omg.CosTransactions.Status result = getTranState();
            out = handler.createReply();
            // No out parameter here, so the reply holds the status alone.
            StatusHelper.write(out, result);
        } else if (method.equals("setTranState")) {
            // The status argument is read from the request before the reply is made; the reply
            // itself carries no data.
            setTranState(StatusHelper.read(in));
            out = handler.createReply();
        } else {
            out = super._invoke(method, in, handler);
        }
        return out;
    }
}
