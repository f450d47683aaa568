package com.elbelio.software.ejb.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elbelio.software.ejb.cli.testapp.TestApplication;
import com.elbelio.software.ejb.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the admin commands by name as the command line does (AbstractCommand.run, AbstractCommand.main
 * in a JVM of its own).
 *
 * AbstractCommand is reached by reflection, so the test compiles while the command classes are left
 * out of the build; it is skipped then.
 */
public class CommandLineTest {

    private static final String COMMAND = "com.elbelio.software.ejb.cli.AbstractCommand";

    private static final String SERVER = "SampleServer";

    /** The J2EE 1.3 DTDs the deployment descriptors of hello.ear name (test jars serve them). */
    private static final String[] DTDS = {"application_1_3.dtd", "ejb-jar_2_0.dtd", "web-app_2_3.dtd"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Process server;

    /** The HTTP port of the server under test. */
    private int httpPort = 0;

    @After
    public void killServer() {
        if (server != null && server.isAlive()) {
            server.destroyForcibly();
        }
    }

    /**
     * With the sample server running, the commands run as the README says (by name, in their own
     * JVM, through the naming port) import hello.ear, start it after a restart of the server (its
     * servlet calls its bean), list it, stop it, delete it and list it no more.
     */
    @Test
    public void applicationCycleOnTheRunningServer() throws Exception {
        File home = installSample();
        int namingPort = startServer(home);
        File ear = TestApplication.buildEar(tmp.newFolder("ear"));
        String name = TestApplication.NAME;

        command(home, namingPort, 0, "cjimportapp", "-f", ear.getPath());
        assertTrue(command(home, namingPort, 0, "cjlistapp").contains(" " + name));
        // the imported application is still there after a restart of the server
        stopServer(home, namingPort);
        namingPort = startServer(home);
        command(home, namingPort, 0, "cjstartapp", "-name", name);
        assertTrue(command(home, namingPort, 0, "cjlistapp").contains("running " + name));
        assertEquals("Hello, Dee", get("/hello/hello?name=Dee"));
        command(home, namingPort, 0, "cjstopapp", "-name", name);
        assertTrue(!command(home, namingPort, 0, "cjlistapp").contains("running " + name));
        command(home, namingPort, 0, "cjdeleteapp", "-name", name);
        assertTrue(!command(home, namingPort, 0, "cjlistapp").contains(" " + name));
        stopServer(home, namingPort);
    }

    /**
     * A command finds the server given by name in the naming service on the port of -nameserver,
     * passes the server's interface version check and takes its lock: cjlistapp lists the (no)
     * applications of the fresh server and ends with 0; starting an application the server does
     * not hold fails with 1 and says so, and so does running its application clients.
     */
    @Test
    public void commandsReachTheRunningServer() throws Exception {
        File home = installSample();
        int namingPort = startServer(home);
        assertEquals("", command(home, namingPort, 0, "cjlistapp").trim());
        assertTrue(read(new File(home, "ejbserver1.log")).contains("KDJE37508-I"));
        command(home, namingPort, 1, "cjstartapp", "-name", TestApplication.NAME);
        assertTrue(read(new File(home, "ejbserver1.log")).contains("KDJE37029-E"));

        // the application client tools take the same settings and naming options
        File out = tmp.newFile();
        Process clients = java(home, namingPort, "com.elbelio.software.ejb.appclient.ApplicationClientInterpreter",
            SERVER, "-nameserver", "corbaname::localhost:" + namingPort, "-name", TestApplication.NAME)
            .redirectErrorStream(true).redirectOutput(out).start();
        assertTrue(clients.waitFor(120, TimeUnit.SECONDS));
        assertEquals(read(out), 1, clients.exitValue());
        assertTrue(read(out), read(out).contains("Application not installed: " + TestApplication.NAME));
        stopServer(home, namingPort);
    }

    /**
     * The listing commands get their lists from the server's managers: cjlistthread the threads
     * of the thread manager (none on the fresh server), cjlistpool -resall the connection pools
     * (none yet), cjclosecn -l the connections of the XA pools (the scrubber has none: KDJE37323-E),
     * and cjlisttrn the transaction manager's list_trn, which the light transaction of the
     * sample settings refuses (KDJE31018-E).
     */
    @Test
    public void listingCommandsAskTheServersManagers() throws Exception {
        File home = installSample();
        int namingPort = startServer(home);
        File messages = new File(home, "ejbserver1.log");
        assertTrue(command(home, namingPort, 0, "cjlistthread").startsWith("Current Time="));
        assertEquals("", command(home, namingPort, 0, "cjlistpool", "-resall").trim());
        assertTrue(read(messages).contains("KDJE37541-I"));
        command(home, namingPort, 1, "cjclosecn", "-l", "-resall");
        assertTrue(read(messages).contains("KDJE37323-E"));
        command(home, namingPort, 1, "cjlisttrn");
        assertTrue(read(messages).contains("KDJE31018-E"));
        stopServer(home, namingPort);
    }

    /**
     * Starts the sample server on free ports and waits until it reports it started; returns its
     * naming port.
     */
    private int startServer(File home) throws Exception {
        Assume.assumeNotNull(load(COMMAND));
        Assume.assumeNotNull(load("com.elbelio.software.ejb.server.EJBServer"));
        int namingPort = freePort();
        httpPort = freePort();
        File log = tmp.newFile();
        server = java(home, namingPort, "com.elbelio.software.ejb.server.EJBServer", SERVER)
            .redirectErrorStream(true).redirectOutput(log).start();
        long end = System.currentTimeMillis() + 90000;
        while (!read(log).contains("KDJE30028-I")) {
            assertTrue("server ended before it started:\n" + read(log), server.isAlive());
            assertTrue("server did not start in time:\n" + read(log), System.currentTimeMillis() < end);
            Thread.sleep(200);
        }
        return namingPort;
    }

    private void stopServer(File home, int namingPort) throws Exception {
        Process stop = java(home, namingPort, "com.elbelio.software.ejb.server.EJBServer", SERVER, "-stop")
            .redirectErrorStream(true).redirectOutput(tmp.newFile()).start();
        assertTrue(stop.waitFor(60, TimeUnit.SECONDS));
        assertTrue("server did not end", server.waitFor(60, TimeUnit.SECONDS));
    }

    /**
     * Runs cj&lt;name&gt; on the server through the naming port, checks its exit status and returns
     * what it printed.
     */
    private String command(File home, int namingPort, int status, String name, String... options)
            throws Exception {
        List args = new ArrayList(Arrays.asList(new String[] {name, SERVER, "-nameserver",
            "corbaname::localhost:" + namingPort}));
        args.addAll(Arrays.asList(options));
        File out = tmp.newFile();
        Process p = java(home, namingPort, COMMAND, (String[]) args.toArray(new String[args.size()]))
            .redirectErrorStream(true).redirectOutput(out).start();
        assertTrue(name + " did not end", p.waitFor(120, TimeUnit.SECONDS));
        String output = read(out);
        File messages = new File(home, "ejbserver1.log");
        assertEquals(name + ":\n" + output + (messages.exists() ? read(messages) : ""), status, p.exitValue());
        return output;
    }

    /**
     * The sample installation as the build ships it, with the DTDs under lib/dtds.
     */
    private File installSample() throws IOException {
        final Path from = Paths.get("target", "classes", "ejbhome");
        final Path to = tmp.newFolder("ejbhome").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Object o : files.toArray()) {
                Path p = (Path) o;
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target);
                }
            }
        }
        Path dtds = Files.createDirectories(to.resolve("lib").resolve("dtds"));
        for (int i = 0; i < DTDS.length; i++) {
            InputStream in = getClass().getClassLoader().getResourceAsStream("dtd/" + DTDS[i]);
            assertTrue("no " + DTDS[i] + " on the test class path", in != null);
            try {
                Files.copy(in, dtds.resolve(DTDS[i]), StandardCopyOption.REPLACE_EXISTING);
            } finally {
                in.close();
            }
        }
        return to.toFile();
    }

    private ProcessBuilder java(File home, int namingPort, String main, String... args) {
        List command = new ArrayList(Arrays.asList(new String[] {
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-cp", System.getProperty("java.class.path"),
            "--add-exports", "java.naming/com.sun.naming.internal=ALL-UNNAMED",
            "-Dejbserver.install.root=" + home.getAbsolutePath(),
            "-Dcom.sun.enterprise.home=" + home.getAbsolutePath(),
            "-Dejbserver.naming.port=" + namingPort,
            "-Dejbserver.http.port=" + httpPort,
            main}));
        command.addAll(Arrays.asList(args));
        return new ProcessBuilder(command).directory(home);
    }

    /** What the server's HTTP port answers to a GET of the path. */
    private String get(String path) throws IOException {
        InputStream in = new java.net.URL("http://localhost:" + httpPort + path).openStream();
        try {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static int freePort() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        try {
            return socket.getLocalPort();
        } finally {
            socket.close();
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * A command given an option it does not know reports it, prints its usage and fails.
     */
    @Test
    public void wrongOptionPrintsUsageAndFails() throws Exception {
        Class command = load(COMMAND);
        Assume.assumeNotNull(command);

        final List ids = new ArrayList();
        Logger messages = recorder(ids);
        Logger maintenance = recorder(new ArrayList());
        Field messagelogger = field(command, "messagelogger");
        Field webMaintenance = field(load("com.elbelio.software.ejb.cli.WebCommandchk"), "maintenancelogger");
        Object savedMessages = messagelogger.get(null);
        Object savedMaintenance = webMaintenance.get(null);
        messagelogger.set(null, messages);
        webMaintenance.set(null, maintenance);
        try {
            Method run = command.getMethod("run", new Class[] {String.class, String[].class});
            Object status = run.invoke(null, new Object[] {"cjstartapp", new String[] {"-bogus"}});

            assertEquals(Integer.valueOf(1), status);
            int reported = ids.indexOf("KDJE37204-E");
            assertTrue("wrong option not reported: " + ids, reported >= 0);
            assertEquals("usage of cjstartapp after the report: " + ids, "KDJE37004-E", ids.get(reported + 1));
        } finally {
            messagelogger.set(null, savedMessages);
            webMaintenance.set(null, savedMaintenance);
        }
    }

    private static Class load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Field field(Class c, String name) throws NoSuchFieldException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * A Logger that keeps the message IDs of its log calls.
     */
    private static Logger recorder(final List ids) {
        return (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(), new Class[] {Logger.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("log") && args.length >= 3 && args[1] instanceof String) {
                            ids.add(args[1]);
                        }
                        return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                    }
                });
    }
}
