/*
 * Activates a tie around a local policy object in a server ORB's root POA and turns its reference
 * into a stringified IOR. A second, separate ORB then resolves that IOR and narrows it, so both
 * calls go through the remote path and not straight to the local object. Both ORBs are destroyed
 * after the test, the client first.
 */
package org.omg.CosTransactions;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * A transaction policy served through its tie answers a client of another ORB over loopback: the
 * policy value through the skeleton's own attribute, and the policy type through the inherited
 * CORBA Policy dispatch.
 */
public class PolicySkeletonTest {
    private ORB server;
    private ORB client;

    @After
    public void stop() {
        if (client != null) client.destroy();
        if (server != null) server.destroy();
    }

    /**
     * Both ORBs bind to the loopback address, and port 0 lets the system pick a free port.
     */
    private static Properties orbProperties() {
        Properties p = new Properties();
        p.setProperty("org.omg.CORBA.ORBClass", "com.mivotro.vbroker.orb.ORB");
        p.setProperty("org.omg.CORBA.ORBSingletonClass", "com.mivotro.vbroker.orb.ORBSingleton");
        p.setProperty("com.sun.CORBA.ORBServerHost", "127.0.0.1");
        p.setProperty("com.sun.CORBA.ORBServerPort", "0");
        return p;
    }

    @Test
    public void invocationPolicyAnswersOverLoopback() throws Exception {
        server = ORB.init(new String[0], orbProperties());
        POA root = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
        // A POA manager starts in the holding state, so without this activation the requests would
        // be held rather than dispatched.
        root.the_POAManager().activate();
        String ior = server.object_to_string(root.servant_to_reference(
            new InvocationPolicyPOATie(new Policy(EITHER.value))));

        client = ORB.init(new String[0], orbProperties());
        InvocationPolicy policy = InvocationPolicyHelper.narrow(client.string_to_object(ior));

        assertEquals(EITHER.value, policy.value());
        assertEquals(INVOCATION_POLICY_TYPE.value, policy.policy_type());
    }

    /**
     * The local implementation the tie delegates to: value returns the value it was built with,
     * policy_type returns the invocation policy type, and copy makes a new Policy with the same
     * value.
     */
    private static final class Policy extends LocalObject implements InvocationPolicy {
        private final short value;
        Policy(short value) { this.value = value; }
        public short value() { return value; }
        public int policy_type() { return INVOCATION_POLICY_TYPE.value; }
        public org.omg.CORBA.Policy copy() { return new Policy(value); }
        public void destroy() { }
    }
}
