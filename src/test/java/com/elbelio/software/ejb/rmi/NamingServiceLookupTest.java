package com.elbelio.software.ejb.rmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elbelio.software.ejb.jndi.remotes.Remote;
import com.elbelio.software.ejb.jndi.remotes.RemotePrimitive;
import com.elbelio.software.ejb.server.NamingServiceInProcess;
import com.elbelio.software.ejb.server.vbrmi.EJBPortableRemoteObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;

/**
 * The naming service the J2EE server runs in its process (NamingServiceInProcess, on the ORB of
 * the server's settings, at the naming port) serves other JVMs: an object the server binds there
 * is found from another JVM on the naming port on localhost. The server side runs in a JVM of its
 * own, set up as the server's start sets it up, and is ended at the end.
 */
public class NamingServiceLookupTest {
    private static final String NAME = "greeting";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Process server;

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.destroyForcibly();
            server.waitFor(10, TimeUnit.SECONDS);
        }
    }

    /** The server's rmi layer exports the object on its ORB; the other JVM calls it. */
    @Test
    public void anotherJvmCallsAnObjectTheServerExportedAndBound() throws Exception {
        int port = startServer("export");
        assertEquals("hello", run(Lookup.class, "cos", String.valueOf(port)));
    }

    /** The server binds through the project's context factory; the other JVM looks up with it. */
    @Test
    public void anotherJvmLooksUpWhatTheServerBoundThroughTheProjectsContextFactory() throws Exception {
        int port = startServer("jndi");
        assertEquals("hello", run(Lookup.class, "jndi", String.valueOf(port)));
    }

    /** The other JVM gives the context factory no provider URL: the system property's serves. */
    @Test
    public void anotherJvmLooksUpThroughTheContextFactoryWithTheSystemPropertysProviderUrl() throws Exception {
        int port = startServer("jndi");
        assertEquals("hello", run(Lookup.class, "factory", String.valueOf(port)));
    }

    private int startServer(String how) throws Exception {
        int port = freePort();
        server = java(Server.class, how, String.valueOf(port), tmp.newFolder("root").getPath())
            .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(),
                                                                      StandardCharsets.UTF_8));
        StringBuilder seen = new StringBuilder();
        for (String line; (line = out.readLine()) != null;) {
            if (line.equals("READY")) return port;
            seen.append(line).append('\n');
        }
        throw new AssertionError("the server side ended before it bound:\n" + seen);
    }

    private static String run(Class<?> main, String... args) throws Exception {
        Process p = java(main, args).redirectErrorStream(true).start();
        try {
            assertTrue("the look-up did not end", p.waitFor(60, TimeUnit.SECONDS));
            String out = new String(readAll(p), StandardCharsets.UTF_8);
            assertEquals(out, 0, p.exitValue());
            String[] lines = out.trim().split("\n");
            return lines[lines.length - 1].trim();
        } finally {
            p.destroyForcibly();
        }
    }

    private static byte[] readAll(Process p) throws Exception {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = p.getInputStream().read(buf)) > 0;) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static ProcessBuilder java(Class<?> main, String... args) {
        List<String> command = new ArrayList<String>(Arrays.asList(
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "--add-exports", "java.naming/com.sun.naming.internal=ALL-UNNAMED",
            "-Dorg.omg.CORBA.ORBClass=com.mivotro.vbroker.orb.ORB",
            "-Dorg.omg.CORBA.ORBSingletonClass=com.mivotro.vbroker.orb.ORBSingleton",
            "-cp", System.getProperty("java.class.path"), main.getName()));
        command.addAll(Arrays.asList(args));
        return new ProcessBuilder(command);
    }

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * The server side: the naming service started as the server starts it (its settings file
     * under the server's temp folder, the naming port as the ORB's listener port), then "hello"
     * bound under the name; READY once bound, then it runs until it is ended.
     */
    public static final class Server {
        public static void main(String[] args) throws Exception {
            String port = args[1];
            File temp = new File(args[2], "ejb" + File.separator + "S" + File.separator + "temp");
            temp.mkdirs();
            Properties naming = new Properties();
            naming.setProperty("org.omg.CORBA.ORBClass", System.getProperty("org.omg.CORBA.ORBClass"));
            naming.setProperty("org.omg.CORBA.ORBSingletonClass",
                               System.getProperty("org.omg.CORBA.ORBSingletonClass"));
            naming.setProperty("vbroker.se.iiop_tp.host", "localhost");
            naming.setProperty("vbroker.se.iiop_tp.scm.iiop_tp.listener.port", port);
            try (OutputStream out = new FileOutputStream(new File(temp, "naming.properties"))) {
                naming.store(out, null);
            }
            System.setProperty("ejbserver.http.root", args[2]);
            System.setProperty("ejbserver.serverName", "S");
            NamingServiceInProcess ns = new NamingServiceInProcess();
            ns.setDaemon(true);
            ns.start();

            if (args[0].equals("jndi")) {
                Context c = null;
                for (int i = 0; c == null; i++) {
                    try {
                        c = new InitialContext(env(port));
                    } catch (javax.naming.NamingException e) {
                        if (i == 100) throw e;
                        Thread.sleep(100);
                    }
                }
                c.bind(NAME, "hello");
            } else {
                Remote hello = new RemotePrimitive("hello");
                org.omg.CORBA.Object stub = (org.omg.CORBA.Object) EJBPortableRemoteObject.toStub(hello);
                NamingContextExt root = null;
                for (int i = 0; root == null; i++) {
                    try {
                        root = NamingContextExtHelper.narrow(
                            orb().string_to_object("corbaloc:iiop:localhost:" + port + "/NameService"));
                    } catch (org.omg.CORBA.SystemException e) {
                        if (i == 100) throw e;
                        Thread.sleep(100);
                    }
                }
                root.rebind(root.to_name(NAME), stub);
            }
            System.out.println("READY");
            System.out.flush();
            Thread.sleep(Long.MAX_VALUE);
        }
    }

    /** The other JVM: looks the name up on the naming port and prints what it finds. */
    public static final class Lookup {
        public static void main(String[] args) throws Exception {
            if (args[0].equals("jndi")) {
                System.out.println(new InitialContext(env(args[1])).lookup(NAME));
            } else if (args[0].equals("factory")) {
                System.setProperty(Context.PROVIDER_URL, "corbaname::localhost:" + args[1]);
                System.out.println(new com.elbelio.software.ejb.jndi.InsContextFactory()
                    .getInitialContext(new Hashtable<String, Object>()).lookup(NAME));
            } else {
                NamingContextExt root = NamingContextExtHelper.narrow(
                    orb().string_to_object("corbaloc:iiop:localhost:" + args[1] + "/NameService"));
                Remote hello = (Remote) PortableRemoteObject.narrow(root.resolve_str(NAME), Remote.class);
                System.out.println(hello.getObject());
            }
            System.exit(0);
        }
    }

    private static org.omg.CORBA.ORB orb() {
        return com.elbelio.software.ejb.rmi.CORBA.OrbHandle.getHandle().getOrb();
    }

    private static Hashtable<String, Object> env(String port) {
        Hashtable<String, Object> env = new Hashtable<String, Object>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.elbelio.software.ejb.jndi.InsContextFactory");
        env.put(Context.PROVIDER_URL, "corbaname::localhost:" + port);
        return env;
    }
}
