// Stand-in for the ORB product's form of the OMG CORBA API: the skeleton of CORBA::Policy with
// the static dispatcher that the project's CosTransactions policy skeletons hand the inherited
// operations (policy_type, copy, destroy) to, by operation number. It replaces the served
// omgapi's PolicyPOA, whose dispatch is by name only, and keeps its members.
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

public abstract class PolicyPOA extends org.omg.PortableServer.Servant
        implements org.omg.CORBA.portable.InvokeHandler, PolicyOperations {

    private static final String[] __ids = { "IDL:omg.org/CORBA/Policy:1.0" };

    private static final java.util.Map<String, Integer> _methods = new java.util.HashMap<>();

    static {
        _methods.put("_get_policy_type", 0);
        _methods.put("copy", 1);
        _methods.put("destroy", 2);
    }

    public Policy _this() {
        return PolicyHelper.narrow(_this_object());
    }

    public Policy _this(ORB orb) {
        return PolicyHelper.narrow(_this_object(orb));
    }

    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
        return __ids.clone();
    }

    public OutputStream _invoke(String method, InputStream input, ResponseHandler handler) {
        Integer code = _methods.get(method);
        if (code == null) {
            throw new BAD_OPERATION(method + " not found");
        }
        return _invoke(this, code, input, handler);
    }

    /** 0 is _get_policy_type, 1 copy, 2 destroy. */
    public static OutputStream _invoke(PolicyOperations self, int code, InputStream input,
                                       ResponseHandler handler) {
        OutputStream output;
        switch (code) {
        case 0:
            int type = self.policy_type();
            output = handler.createReply();
            output.write_ulong(type);
            return output;
        case 1:
            Policy copy = self.copy();
            output = handler.createReply();
            PolicyHelper.write(output, copy);
            return output;
        case 2:
            self.destroy();
            return handler.createReply();
        default:
            throw new BAD_OPERATION();
        }
    }
}
