package com.elbelio.software.ejb.server;

import static org.junit.Assert.assertSame;

import com.elbelio.software.ejb.common.ThreadState;
import com.elbelio.software.ejb.resource.TransactionManager;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import javax.transaction.Transaction;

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
 * With the sample server's ORB settings, a remote call carries the caller's transaction to the
 * JTA transaction manager the settings name, on the thread that runs the call.
 */
public class SampleTransactionPropagationTest {

    private ORB server;
    private ORB client;

    private static final String PROVIDER = "ejbserver.jta.TransactionManager.provider";

    @After
    public void shutdown() {
        System.clearProperty(PROVIDER);
        if (client != null) {
            client.shutdown(false);
        }
        if (server != null) {
            server.shutdown(false);
        }
    }

    @Test
    public void aCallCarriesTheCallersTransaction() throws Exception {
        Properties settings = new Properties();
        // The settings file is read from the build output, so resources must have been processed
        // before this test runs.
        InputStream in = new FileInputStream("target/classes/ejbhome/server/sysconf/sysconf.properties");
        try {
            settings.load(in);
        } finally {
            in.close();
        }
        // Port 0 lets the system pick a free listener port, so the test does not clash with a
        // server that is already listening.
        settings.setProperty("vbroker.se.iiop_tp.scm.iiop_tp.listener.port", "0");
        // The server reads its settings into the system properties: the interceptor finds the
        // transaction manager through them.
        System.setProperty(PROVIDER, settings.getProperty(PROVIDER));
        server = ORB.init(new String[0], settings);
        // Client and server are separate ORBs, and the reference passes from one to the other as a
        // string.
        client = ORB.init(new String[0], settings);
        POA root = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
        // The root POA manager starts out holding requests; without activation the call would
        // never be dispatched.
        root.the_POAManager().activate();
        Probe probe = new Probe();
        ObjectImpl target = (ObjectImpl) client.string_to_object(
            server.object_to_string(root.servant_to_reference(probe)));

        // The caller's transaction, suspended here, travels as the id in its thread environment.
        javax.transaction.TransactionManager tm = TransactionManager.getTransactionManager();
        tm.begin();
        // Suspended so that the test thread has no transaction of its own. The id in the thread
        // environment is the only way tx can reach the servant.
        Transaction tx = tm.suspend();
        ThreadState.getThreadEnv().put("transaction", tx.toString());
        try {
            target._invoke(target._request("probe", true));
        } finally {
            // Removed and rolled back in finally, so a failed call leaves neither an entry nor an
            // open transaction behind.
            ThreadState.getThreadEnv().remove("transaction");
            tx.rollback();
        }
        // assertSame: the servant must see the very same Transaction object, not just one with an
        // equal id.
        assertSame(tx, probe.seen);
    }

    /**
     * Records the transaction of the thread that runs its call, as the server's code asks for it.
     */
    static class Probe extends Servant implements InvokeHandler {
        /**
         * volatile because it is written on the ORB's dispatch thread and read on the test thread.
         */
        volatile Transaction seen;

        public String[] _all_interfaces(POA poa, byte[] objectId) {
            return new String[] {"IDL:Probe:1.0"};
        }

        public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream in,
                                    ResponseHandler handler) {
            try {
                seen = TransactionManager.getTransactionManager().getTransaction();
            } catch (Exception e) {
                // _invoke cannot throw checked exceptions. Wrapping the failure makes it surface
                // instead of leaving seen null.
                throw new AssertionError(e);
            }
            // The request was sent expecting a response, so a reply has to be created.
            return handler.createReply();
        }
    }
}
