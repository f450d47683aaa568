/*
 * Reads the shipped sysconf.properties and starts two ORBs from it in one JVM: one serves a probe
 * servant on its root POA, and the other calls the probe through a reference passed in string
 * form. Before the call, the test puts a credential in CredentialManager's table. It then checks
 * that the servant, running the call, reads the same principal and roles from that table. After
 * each test the table entry is removed and both ORBs are shut down, so later tests start without
 * them.
 */
package com.elbelio.software.ejb.security.base.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.elbelio.software.ejb.security.base.credential.CredentialManager;
import com.elbelio.software.ejb.security.base.credential.SimpleCredential;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

/**
 * With the sample server's ORB settings, a remote call carries the caller's standard-security
 * credential (as the login leaves it in the caller's thread) to the thread that runs the call.
 */
public class SampleSecurityPropagationTest {

    private ORB server;
    private ORB client;

    @After
    public void shutdown() {
        // Removes the credential this test put, so it cannot show up in a later test that reads
        // the same table.
        CredentialManager.getHashtable().remove("simpleCredential");
        if (client != null) {
            // shutdown(false) returns without waiting for calls in progress to finish.
            client.shutdown(false);
        }
        if (server != null) {
            server.shutdown(false);
        }
    }

    @Test
    public void aCallCarriesTheCallersCredential() throws Exception {
        Properties settings = new Properties();
        // The path is relative, so the test needs the build to have copied the sample settings
        // into target/classes and a working folder at the project root.
        InputStream in = new FileInputStream("target/classes/ejbhome/server/sysconf/sysconf.properties");
        try {
            settings.load(in);
        } finally {
            in.close();
        }
        // Port 0 lets the serving ORB's listener take any free port, so runs do not clash with a
        // running server or with each other.
        settings.setProperty("vbroker.se.iiop_tp.scm.iiop_tp.listener.port", "0");
        server = ORB.init(new String[0], settings);
        client = ORB.init(new String[0], settings);
        POA root = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
        // A POA manager starts out holding requests, so without this activation the call to the
        // probe would not be dispatched.
        root.the_POAManager().activate();
        Probe probe = new Probe();
        // The reference goes through its string form into the client ORB, so the call is made
        // through the client ORB rather than locally on the serving one.
        ObjectImpl target = (ObjectImpl) client.string_to_object(
            server.object_to_string(root.servant_to_reference(probe)));

        Vector roles = new Vector();
        roles.addElement("manager");
        // The credential is put in the table on the calling thread just before the call, as a
        // login leaves it.
        CredentialManager.getHashtable().put("simpleCredential", new SimpleCredential("alice", roles));
        // A request with a response expected is sent by _invoke and waits for the reply, so the
        // probe has run by the time the assertions read it.
        target._invoke(target._request("probe", true));

        assertNotNull("no credential in the thread that ran the call", probe.seen);
        assertEquals("alice", probe.seen.getPrincipal().getName());
        assertEquals(roles, probe.seen.getRole());
    }

    /** Records the credential of the thread that runs its call. */
    static class Probe extends Servant implements InvokeHandler {
        /**
         * Volatile because it is written on the thread that dispatches the call and read
         * afterwards on the test thread.
         */
        volatile SimpleCredential seen;

        public String[] _all_interfaces(POA poa, byte[] objectId) {
            // Any repository id will do, since the call is dispatched by operation name through
            // _invoke.
            return new String[] {"IDL:Probe:1.0"};
        }

        public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream in,
                                    ResponseHandler handler) {
            // Reads the table on the thread that runs the call; the cast throws if something other
            // than a SimpleCredential is stored under that key.
            seen = (SimpleCredential) CredentialManager.getHashtable().get("simpleCredential");
            // An empty reply is enough, because the caller reads no result.
            return handler.createReply();
        }
    }
}
