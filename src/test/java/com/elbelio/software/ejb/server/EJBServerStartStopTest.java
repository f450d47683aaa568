/*
 * Copies the shipped ejbhome into a temporary install root and starts EJBServer in a child JVM on
 * two free ports, with its output sent to a file. It polls that file for the start message, then
 * looks up two published names through the CosNaming JNDI provider, reaching the server only
 * through the naming port. It then runs the same main class with -stop and waits for both
 * processes to exit with status 0. Finally it checks the log for the stop message and for the
 * test's Extension having printed its init line before the start message and its term line after
 * it.
 */
package com.elbelio.software.ejb.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The sample server shipped with the main code starts as the README says, logs that it started,
 * publishes its services in its naming service, where another JVM (this test's) finds them on
 * the naming port, and the stop command ends it cleanly.
 */
public class EJBServerStartStopTest {

    private static final String SERVER = "SampleServer";
    /**
     * The upper bound on waiting for the start message; the loop below checks it every 200 ms.
     */
    private static final long START_TIMEOUT_MS = 90000;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Process server;

    @After
    public void killServer() {
        // Only a server that is still alive is killed; after a passing run it has already exited.
        if (server != null && server.isAlive()) {
            server.destroyForcibly();
        }
    }

    @Test
    public void startsPublishesItsServicesInNamingAndStops() throws Exception {
        File home = installSample();
        int namingPort = freePort();
        int httpPort = freePort();
        File log = tmp.newFile("server.out");

        // Stderr is merged into the log file, and the working folder is the rule's root, so
        // anything the server writes relative to its folder is removed with it.
        server = java(home, namingPort, httpPort, SERVER).redirectErrorStream(true)
            .redirectOutput(log).directory(tmp.getRoot()).start();
        long end = System.currentTimeMillis() + START_TIMEOUT_MS;
        // Each pass first fails fast if the process has died, then fails if the deadline has
        // passed, and otherwise sleeps and reads the whole log again.
        while (!read(log).contains("KDJE30028-I")) {
            assertTrue("server ended before it started:\n" + read(log), server.isAlive());
            assertTrue("server did not start in time:\n" + read(log), System.currentTimeMillis() < end);
            Thread.sleep(200);
        }

        Hashtable<String, Object> env = new Hashtable<String, Object>();
        // The provider URL is a corbaloc address on the naming port, and the ORB class is given
        // here for this JVM's own lookups.
        env.put(Context.INITIAL_CONTEXT_FACTORY, "org.glassfish.jndi.cosnaming.CNCtxFactory");
        env.put(Context.PROVIDER_URL, "corbaloc:iiop:localhost:" + namingPort + "/NameService");
        env.put("org.omg.CORBA.ORBClass", "com.sun.corba.ee.impl.orb.ORBImpl");
        InitialContext naming = new InitialContext(env);
        try {
            // lookup throws when a name is not bound, so a missing name fails the test here before
            // assertNotNull.
            assertNotNull(naming.lookup("HITACHI_EJB/PUBLISHED_SERVICES/EJB/" + SERVER));
            assertNotNull(naming.lookup("HITACHI_EJB/PUBLISHED_SERVICES/SERVERS/" + SERVER));
        } finally {
            // Closed in finally so the context is released even when a lookup fails.
            naming.close();
        }

        // The stop command, a client, writes its client logs under its working folder.
        Process stop = java(home, namingPort, httpPort, SERVER, "-stop").redirectErrorStream(true)
            .redirectOutput(tmp.newFile("stop.out")).directory(tmp.getRoot()).start();
        assertTrue(stop.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, stop.exitValue());
        // After the stop command the server must exit by itself within 60 seconds, with status 0.
        assertTrue("server did not end", server.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, server.exitValue());
        assertTrue(read(log).contains("KDJE30034-I"));
        // The container extension's system init ran before the server started, its term after
        // the parts stopped.
        String out = read(log);
        // indexOf gives -1 for a missing line, so the >= 0 check is needed: without it, a missing
        // INIT line at -1 would count as coming before the start message.
        assertTrue(out, out.indexOf(Extension.INIT) >= 0 && out.indexOf(Extension.INIT) < out.indexOf("KDJE30028-I"));
        // A missing TERM line gives -1, which is never greater than the index of the start
        // message, so this check fails too.
        assertTrue(out, out.indexOf(Extension.TERM) > out.indexOf("KDJE30028-I"));
    }

    /**
     * A container extension, listed in ejbserver.application.systemInitTermProcessClasses.
     */
    public static class Extension implements com.elbelio.software.ejb.application.SystemInitTermProcess {
        /**
         * The lines the test looks for in the server's log file, where the server JVM's System.out
         * goes.
         */
        static final String INIT = "extension: serverSystemInitializing";
        static final String TERM = "extension: serverSystemTerminating";

        public void serverSystemInitializing() {
            System.out.println(INIT);
        }

        public void serverSystemTerminating() {
            System.out.println(TERM);
        }
    }

    /**
     * The sample server's settings, as the build ships them, under a fresh install root.
     */
    private File installSample() throws IOException {
        // A relative path, so the test relies on the built sample settings and on running from the
        // project root.
        final Path from = Paths.get("target", "classes", "ejbhome");
        final Path to = tmp.newFolder("ejbhome").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk lists a folder before its entries, so each folder is created before any
            // file is copied into it.
            for (Object o : files.toArray()) {
                Path p = (Path) o;
                // Mirrors each walked path at the same relative place under the new root.
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    // Files.copy with no options fails if the target exists, which cannot happen
                    // under a fresh folder.
                    Files.copy(p, target);
                }
            }
        }
        return to.toFile();
    }

    private static ProcessBuilder java(File home, int namingPort, int httpPort, String... args) {
        // Uses the test's own JDK and class path, so the child sees the built classes and this
        // test's Extension class.
        List<String> command = new ArrayList<String>(Arrays.asList(
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "--add-exports", "java.naming/com.sun.naming.internal=ALL-UNNAMED",
            "-cp", System.getProperty("java.class.path"),
            "-Dejbserver.install.root=" + home.getAbsolutePath(),
            "-Dejbserver.naming.port=" + namingPort,
            "-Dejbserver.http.port=" + httpPort,
            "-Dejbserver.application.systemInitTermProcessClasses=" + Extension.class.getName(),
            EJBServer_CLASS));
        // The remaining arguments give the server name and, for the stop client, -stop.
        command.addAll(Arrays.asList(args));
        return new ProcessBuilder(command);
    }

    private static final String EJBServer_CLASS = "com.elbelio.software.ejb.server.EJBServer";

    private static int freePort() throws IOException {
        // Port 0 binds any free port; the socket is closed before the number is returned, so the
        // server can bind it.
        ServerSocket socket = new ServerSocket(0);
        try {
            return socket.getLocalPort();
        } finally {
            socket.close();
        }
    }

    private static String read(File file) throws IOException {
        // Reads the whole file on each call, since the server keeps appending to it.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
