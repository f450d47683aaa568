package com.elbelio.software.ejb.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

/**
 * The sample server of the README in a JVM of its own, in a copy of the sample installation, on
 * free ports, and the admin commands run against it by name as the README says (each in its own
 * JVM, through the naming port). As a rule it kills a server left running and removes its folder.
 */
public class SampleServer extends ExternalResource {

    public static final String COMMAND = "com.elbelio.software.ejb.cli.AbstractCommand";

    public static final String NAME = "SampleServer";

    /** Where the installation and the files of a test go. */
    public final TemporaryFolder tmp = new TemporaryFolder();

    /** The server the rule starts, stops and runs the commands on. */
    public String name = NAME;

    /** The install root, once installed. */
    public File home;

    public int namingPort;

    public int httpPort;

    /** A jar of the user's classes on the class path of the installation's JVMs, or null. */
    public File classPathJar;

    private Process server;

    protected void before() throws Throwable {
        tmp.create();
    }

    protected void after() {
        // stop() and kill() need a prior start(), or server is null.
        if (server != null && server.isAlive()) {
            server.destroyForcibly();
        }
        tmp.delete();
    }

    /**
     * Copies the sample installation as the build ships it (with the DTDs under lib/dtds); returns
     * its install root.
     */
    public File install() throws IOException {
        final Path from = Paths.get("target", "classes", "ejbhome");
        final Path to = tmp.newFolder("ejbhome").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk lists a folder before its contents, so each folder exists before its
            // files are copied. The first path is from itself, which resolves to the existing
            // root.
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
        home = to.toFile();
        return home;
    }

    /**
     * Starts the sample server on free ports and waits until it reports it started.
     */
    public void start() throws Exception {
        // a free port may be taken by another process before the server opens it: then it starts
        // again on other ports
        for (int tries = 3; ; tries--) {
            namingPort = freePort();
            httpPort = freePort();
            File log = tmp.newFile();
            server = java("com.elbelio.software.ejb.server.EJBServer", name)
                .redirectErrorStream(true).redirectOutput(log).start();
            // The server has 90 seconds to start, polled every 200 ms. On timeout the assertion
            // fails the test and shows the log.
            long end = System.currentTimeMillis() + 90000;
            // The loop ends on the log line KDJE30028-I, which start() takes as the server's
            // report that it started, or when the server process ends. Both the line and the
            // deadline are checked against a fresh read of the log.
            while (!read(log).contains("KDJE30028-I") && server.isAlive()) {
                assertTrue("server did not start in time:\n" + read(log), System.currentTimeMillis() < end);
                Thread.sleep(200);
            }
            // Read again after the loop, because the server may write the line and then end
            // between the two checks. That still counts as started and is not retried.
            if (read(log).contains("KDJE30028-I")) {
                return;
            }
            // Waits for the server to end so the log holds everything it wrote before the
            // BindException check. A start is retried only on a BindException and only while tries
            // > 1, so there are at most three starts.
            server.waitFor();
            assertTrue("server ended before it started:\n" + read(log),
                       tries > 1 && read(log).contains("java.net.BindException"));
        }
    }

    /** Stops the server with -stop and waits until it ended. */
    public void stop() throws Exception {
        Process stop = java("com.elbelio.software.ejb.server.EJBServer", name, "-stop")
            .redirectErrorStream(true).redirectOutput(tmp.newFile()).start();
        assertTrue(stop.waitFor(60, TimeUnit.SECONDS));
        assertTrue("server did not end", server.waitFor(60, TimeUnit.SECONDS));
    }

    /** Ends the server at once, as a crash does (no -stop). */
    public void kill() throws InterruptedException {
        server.destroyForcibly().waitFor();
    }

    /**
     * Runs cj&lt;name&gt; on the server through the naming port, checks its exit status and returns
     * what it printed.
     */
    public String command(int status, String name, String... options) throws Exception {
        // The command name goes first and the server name second. The naming port is passed as a
        // corbaname URL on localhost.
        List args = new ArrayList(Arrays.asList(new String[] {name, this.name, "-nameserver",
            "corbaname::localhost:" + namingPort}));
        args.addAll(Arrays.asList(options));
        File out = tmp.newFile();
        Process p = java(COMMAND, (String[]) args.toArray(new String[args.size()]))
            .redirectErrorStream(true).redirectOutput(out).start();
        assertTrue(name + " did not end", p.waitFor(120, TimeUnit.SECONDS));
        String output = read(out);
        File messages = messages();
        // The message log is added to the failure text only if the command wrote one.
        assertEquals(name + ":\n" + output + (messages.exists() ? read(messages) : ""), status, p.exitValue());
        return output;
    }

    /** Runs main in a JVM of the installation, checks its exit status and returns what it printed. */
    public String run(int status, String main, String... args) throws Exception {
        File out = tmp.newFile();
        Process p = java(main, args).redirectErrorStream(true).redirectOutput(out).start();
        assertTrue(main + " did not end", p.waitFor(120, TimeUnit.SECONDS));
        String output = read(out);
        assertEquals(output, status, p.exitValue());
        return output;
    }

    /** The commands' message log, in the folder they run in. */
    public File messages() {
        return new File(home, "ejbserver1.log");
    }

    /**
     * A JVM of the installation with the README's options and class path (the test run's without
     * target/test-classes: a test application's classes reach the server only in its .ear),
     * running main in the install root.
     */
    public ProcessBuilder java(String main, String... args) {
        String testClasses = new File("target", "test-classes").getAbsolutePath();
        StringBuilder classPath = new StringBuilder();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            // Compared as absolute paths, so a relative test-classes entry is dropped too. The
            // separator goes only between kept entries.
            if (!new File(entry).getAbsolutePath().equals(testClasses)) {
                classPath.append(classPath.length() == 0 ? "" : File.pathSeparator).append(entry);
            }
        }
        if (classPathJar != null) {
            classPath.append(File.pathSeparator).append(classPathJar);
        }
        List command = new ArrayList(Arrays.asList(new String[] {
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-cp", classPath.toString(),
            "--add-exports", "java.naming/com.sun.naming.internal=ALL-UNNAMED",
            "-Dejbserver.install.root=" + home.getAbsolutePath(),
            "-Dcom.sun.enterprise.home=" + home.getAbsolutePath(),
            "-Dejbserver.naming.port=" + namingPort,
            "-Dejbserver.http.port=" + httpPort,
            main}));
        command.addAll(Arrays.asList(args));
        // home must be set by install() first. Commands also run in home, which is where
        // messages() looks for their log.
        return new ProcessBuilder(command).directory(home);
    }

    /** What the server's HTTP port answers to a GET of the path. */
    public String get(String path) throws IOException {
        // For an HTTP error status, openStream throws an IOException instead of returning the
        // body.
        InputStream in = new java.net.URL("http://localhost:" + httpPort + path).openStream();
        try {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    public static int freePort() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        try {
            return socket.getLocalPort();
        } finally {
            socket.close();
        }
    }

    public static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
