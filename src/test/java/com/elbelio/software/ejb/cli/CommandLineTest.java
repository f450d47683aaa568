package com.elbelio.software.ejb.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elbelio.software.ejb.cli.testapp.TestApplication;
import com.elbelio.software.ejb.logger.Logger;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;

/**
 * Runs the admin commands by name as the command line does (AbstractCommand.run, AbstractCommand.main
 * in a JVM of its own).
 *
 * AbstractCommand is reached by reflection, so the test compiles, and is skipped, when the command
 * classes are not in the build.
 */
public class CommandLineTest {

    private static final String COMMAND = SampleServer.COMMAND;

    @Rule
    public SampleServer sample = new SampleServer();

    /**
     * With the sample server running, the commands run as the README says (by name, in their own
     * JVM, through the naming port) import hello.ear, start it after a restart of the server (its
     * servlet calls its bean), list it, stop it, delete it and list it no more.
     */
    @Test
    public void applicationCycleOnTheRunningServer() throws Exception {
        sample.install();
        sample.start();
        File ear = TestApplication.buildEar(sample.tmp.newFolder("ear"));
        String name = TestApplication.NAME;

        sample.command(0, "cjimportapp", "-f", ear.getPath());
        assertTrue(sample.command(0, "cjlistapp").contains(" " + name));
        // the imported application is still there after a restart of the server
        sample.stop();
        sample.start();
        sample.command(0, "cjstartapp", "-name", name);
        assertTrue(sample.command(0, "cjlistapp").contains("running " + name));
        assertEquals("Hello, Dee", sample.get("/hello/hello?name=Dee"));
        sample.command(0, "cjstopapp", "-name", name);
        assertTrue(!sample.command(0, "cjlistapp").contains("running " + name));
        sample.command(0, "cjdeleteapp", "-name", name);
        assertTrue(!sample.command(0, "cjlistapp").contains(" " + name));
        sample.stop();
    }

    /**
     * A command finds the server given by name in the naming service on the port of -nameserver,
     * passes the server's interface version check and takes its lock: cjlistapp lists the (no)
     * applications of the fresh server and ends with 0; starting an application the server does
     * not hold fails with 1 and says so, and so does running its application clients.
     */
    @Test
    public void commandsReachTheRunningServer() throws Exception {
        sample.install();
        sample.start();
        assertEquals("", sample.command(0, "cjlistapp").trim());
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37508-I"));
        sample.command(1, "cjstartapp", "-name", TestApplication.NAME);
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37029-E"));

        // the application client tools take the same settings and naming options
        File out = sample.tmp.newFile();
        Process clients = sample.java("com.elbelio.software.ejb.appclient.ApplicationClientInterpreter",
            SampleServer.NAME, "-nameserver", "corbaname::localhost:" + sample.namingPort, "-name", TestApplication.NAME)
            .redirectErrorStream(true).redirectOutput(out).start();
        assertTrue(clients.waitFor(120, TimeUnit.SECONDS));
        String printed = SampleServer.read(out);
        assertEquals(printed, 1, clients.exitValue());
        assertTrue(printed, printed.contains("Application not installed: " + TestApplication.NAME));
        sample.stop();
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
        sample.install();
        sample.start();
        assertTrue(sample.command(0, "cjlistthread").startsWith("Current Time="));
        assertEquals("", sample.command(0, "cjlistpool", "-resall").trim());
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37541-I"));
        sample.command(1, "cjclosecn", "-l", "-resall");
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37323-E"));
        sample.command(1, "cjlisttrn");
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE31018-E"));
        sample.stop();
    }

    /**
     * The entry point of the web pool commands, given a log directory that does not exist, says so
     * and ends with 1.
     */
    @Test
    public void webPoolCommandFailsWithoutItsLogDirectory() throws Exception {
        sample.install();
        ProcessBuilder webconpool = sample.java("com.elbelio.software.ejb.cli.webconpool", "-listtype", "all");
        List command = webconpool.command();
        command.add(command.size() - 3, "-Dejbserver.log.directory=" + new File(sample.home, "missing"));
        File out = sample.tmp.newFile();
        Process process = webconpool.redirectErrorStream(true).redirectOutput(out).start();
        assertTrue(process.waitFor(120, TimeUnit.SECONDS));
        String printed = SampleServer.read(out);
        assertEquals(printed, 1, process.exitValue());
        assertTrue(printed, printed.contains("KDJE37209-E"));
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
