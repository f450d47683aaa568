/*
 * Runs a CORBA server and client as two ORBs in one JVM over loopback. The server ORB starts a
 * transient name service, activates a Repo servant under the root POA and binds its reference as
 * "ActivationRepository". The client ORB gets the server's naming context as its NameService
 * initial reference and reaches the repository through RepositoryHelper.bind. Both ORBs are kept
 * in fields so stop() can destroy them after each test, even when an assertion fails.
 */
package com.sun.corba.ee.ActivationIDL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.corba.ee.ActivationIDL.RepositoryPackage.ServerDef;
import com.sun.corba.ee.impl.naming.cosnaming.TransientNameService;

import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * A client binds to the activation repository by its name and calls it over loopback: the
 * server definition comes back whole, and an unknown server comes back as ServerNotRegistered.
 */
public class RepositoryBindTest {
    /**
     * Set only once ORB.init returns, so a null here means that ORB was never created and stop()
     * skips it.
     */
    private ORB server;
    private ORB client;

    @After
    public void stop() {
        // The client is destroyed before the server it was talking to.
        if (client != null) client.destroy();
        if (server != null) server.destroy();
    }

    /**
     * Both ORBs get a fresh copy: the same ORB classes, loopback as the server host, and port 0 to
     * ask for any free port instead of a fixed one.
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
    public void boundRepositoryAnswersOverLoopback() throws Exception {
        server = ORB.init(new String[0], orbProperties());
        // Built only for its side effect: it gives the server ORB the "NameService" initial
        // reference resolved below. The cast requires the configured ORBClass to implement the SPI
        // ORB type.
        new TransientNameService((com.sun.corba.ee.spi.orb.ORB) server);
        POA root = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
        // Until the POA manager is active, requests to servants under the root POA are held and
        // not dispatched.
        root.the_POAManager().activate();
        org.omg.CORBA.Object repository = root.servant_to_reference(new Repo());
        NamingContextExt names = NamingContextExtHelper.narrow(server.resolve_initial_references("NameService"));
        // rebind replaces any earlier binding of the name instead of failing with AlreadyBound.
        names.rebind(names.to_name("ActivationRepository"), repository);

        // "-ORBInitRef NameService=<stringified IOR>" points the client's name service at the
        // server's naming context, so the client finds the server's binding.
        client = ORB.init(new String[] { "-ORBInitRef", "NameService=" + server.object_to_string(names) },
            orbProperties());
        Repository bound = RepositoryHelper.bind(client, "ActivationRepository");

        // Answered by Repo.getServer, which knows only id 7. Only three of the five definition
        // fields are checked.
        ServerDef def = bound.getServer(7);
        assertEquals("app", def.applicationName);
        assertEquals("server7", def.serverName);
        assertEquals("-Xmx64m", def.serverVmArgs);
        assertArrayEquals(new String[] { "app" }, bound.getApplicationNames());
        // "nobody" does not equal "server7", so Repo throws ServerNotRegistered(-1); the catch
        // checks that the id field survives the remote call.
        try {
            bound.getServerID("nobody");
            fail("an unknown server was found");
        } catch (ServerNotRegistered expected) {
            assertEquals(-1, expected.serverId);
        }
    }

    /** A repository holding the one server 7 of the application "app". */
    private static final class Repo extends RepositoryPOA {
        /**
         * NO_IMPLEMENT marks operations this test never calls.
         */
        public int registerServer(ServerDef serverDef) { throw new org.omg.CORBA.NO_IMPLEMENT(); }
        public void unregisterServer(int serverId) { throw new org.omg.CORBA.NO_IMPLEMENT(); }
        public ServerDef getServer(int serverId) throws ServerNotRegistered {
            // Any id other than 7 raises the user exception with that same id.
            if (serverId != 7) throw new ServerNotRegistered(serverId);
            return new ServerDef("app", "server7", "/cp", "", "-Xmx64m");
        }
        public boolean isInstalled(int serverId) { return true; }
        public void install(int serverId) { }
        public void uninstall(int serverId) { }
        public int[] listRegisteredServers() { return new int[] { 7 }; }
        public String[] getApplicationNames() { return new String[] { "app" }; }
        public int getServerID(String name) throws ServerNotRegistered {
            // Case-sensitive exact match. The exception carries -1 because there is no id for a
            // name.
            if (!name.equals("server7")) throw new ServerNotRegistered(-1);
            return 7;
        }
    }
}
