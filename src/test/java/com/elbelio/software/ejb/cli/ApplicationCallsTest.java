package com.elbelio.software.ejb.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elbelio.software.ejb.cli.testapp.CallsApplication;
import com.elbelio.software.ejb.cli.testapp.CallsClient;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;

/**
 * The beans of an application imported and started with the commands answer its servlet, its JSP
 * and a remote client, on the README's class path (the application's classes only in its .ear).
 */
public class ApplicationCallsTest {

    @Rule
    public SampleServer sample = new SampleServer();

    /**
     * calls.ear answers its servlet (a stateless bean's sum, through its remote and its local
     * interface), its JSP (a stateful bean's total and its SessionSynchronization callbacks, all
     * unchecked as "*") and a remote client in another JVM, whose interfaces and IIOP stubs come from
     * the stubs.jar of cjgetstubsjar (the sums of both overloads of add, the product refused without a
     * login, an expired timer); a user mapped with cjmapsec to the role admin, logged in on the client,
     * gets the product, which only admin's permission ("*") takes in, another user is refused; the bean's
     * isCallerInRole of its role reference linked to admin answers true for the first only, of a role
     * name without a reference false for both; after a
     * restart of the server the running application answers again and stops. cjgetappprop -type all
     * writes the properties of its modules and beans (its EJB-JAR's kept hitachi-annotations.xml read
     * with the installation's DTD).
     */
    @Test
    public void applicationAnswersItsServletJspAndRemoteClient() throws Exception {
        // The server must be installed and running before any command that imports or starts an
        // application.
        sample.install();
        sample.start();
        File dir = sample.tmp.newFolder("calls");
        sample.command(0, "cjimportapp", "-f", CallsApplication.buildEar(dir).getPath());
        sample.command(0, "cjstartapp", "-name", CallsApplication.NAME);
        File all = new File(dir, "all.xml");
        sample.command(0, "cjgetappprop", "-name", CallsApplication.NAME, "-type", "all", "-c", all.getPath());
        String written = SampleServer.read(all);
        assertTrue(written, written.contains("<lookup-name>Calc</lookup-name>") && written.contains("<war-runtime>"));
        assertTrue(written, written.contains("<context-root>/calls</context-root>"));
        assertTrue(written, written.contains("<ejb-link>Calc</ejb-link>"));

        assertEquals("5", sample.get("/calls/calc?a=2&b=3"));
        // The presence of the "local" parameter sends the call through the local interface: 3 + 4
        // gives 7.
        assertEquals("7", sample.get("/calls/calc?a=3&b=4&local"));
        // each call runs in a transaction of its own (rollback() marks its own for rollback), and
        // log() runs in the next
        assertEquals("5 afterBegin beforeCompletion afterCompletion(true) afterBegin afterCompletion(false)"
            + " afterBegin beforeCompletion afterCompletion(true) afterBegin", sample.get("/calls/counter.jsp").trim());
        // Taken after cjstartapp, because an application has no stubs before its first start.
        sample.command(0, "cjgetstubsjar", "-name", CallsApplication.NAME, "-d", dir.getPath());
        // The client sees the application's interfaces and stubs only through these jars, appended
        // to the test's own class path.
        String jar = CallsApplication.buildClientJar(dir) + File.pathSeparator + new File(dir, "stubs.jar");
        String printed = client(jar);
        // No login was given, so the product call must be refused while the sum still works.
        assertTrue(printed, printed.contains("add 5 6\n"));
        assertTrue(printed, printed.contains("multiply refused") && printed.contains("No Permission to call Method"));
        assertTrue(printed, printed.contains("fired 1\n"));
        // Both users exist, but only alice is mapped to admin, so bob logs in yet stays refused.
        sample.command(0, "cjaddsec", "-type", "user", "-name", "alice", "-password", "secret");
        sample.command(0, "cjaddsec", "-type", "user", "-name", "bob", "-password", "secret");
        sample.command(0, "cjaddsec", "-type", "role", "-name", "admin");
        sample.command(0, "cjmapsec", "-role", "admin", "-user", "alice");
        printed = client(jar, "alice", "secret");
        assertTrue(printed, printed.contains("login true\n") && printed.contains("multiply 6\n"));
        // The first flag is the reference linked to admin, the second the role name without a
        // reference.
        assertTrue(printed, printed.contains("roles true false\n"));
        printed = client(jar, "bob", "secret");
        assertTrue(printed, printed.contains("login true\n") && printed.contains("multiply refused"));
        assertTrue(printed, printed.contains("roles false false\n"));

        // The restart shows the application comes back running without a new cjstartapp.
        sample.stop();
        sample.start();
        assertEquals("9", sample.get("/calls/calc?a=4&b=5"));
        // The application is stopped before the server so the server's stop finds nothing running.
        sample.command(0, "cjstopapp", "-name", CallsApplication.NAME);
        sample.stop();
    }

    /**
     * Runs CallsClient from the jars with the README's JNDI and security interceptor settings of a
     * remote client and the static IIOP stubs, logged in as the user and password given; returns
     * what it printed.
     */
    private String client(String jars, String... login) throws Exception {
        // The lookup name passed to the client is
        // HITACHI_EJB/SERVERS/<server>/EJB/<application>/Calc.
        ProcessBuilder java = sample.java(CallsClient.class.getName(),
            "HITACHI_EJB/SERVERS/" + SampleServer.NAME + "/EJB/" + CallsApplication.NAME + "/Calc");
        // ProcessBuilder.command() returns the builder's own list, so the edits below change what
        // start() runs.
        List command = java.command();
        // User and password follow the lookup name. With no login given, nothing is added.
        command.addAll(Arrays.asList(login));
        // Extends the existing -cp value instead of adding a second -cp.
        command.set(command.indexOf("-cp") + 1, command.get(command.indexOf("-cp") + 1) + File.pathSeparator + jars);
        // Inserted before the main class name, because anything after it would reach the client as
        // program arguments, not as system properties.
        command.addAll(command.indexOf(CallsClient.class.getName()), Arrays.asList(new String[] {
            "-Dorg.omg.CORBA.ORBClass=com.mivotro.vbroker.orb.ORB", "-Dcom.sun.corba.ee.ORBUseDynamicStub=false",
            "-Dorg.omg.CORBA.ORBSingletonClass=com.mivotro.vbroker.orb.ORBSingleton",
            "-Djava.naming.factory.initial=com.elbelio.software.ejb.jndi.InsContextFactory",
            "-Djava.naming.provider.url=corbaname::localhost:" + sample.namingPort,
            "-Dvbroker.orb.dynamicLibs=com.elbelio.software.ejb.security.base.interceptor.SimpleSecurityClientLoader",
            "-Dejbserver.serverName=" + SampleServer.NAME}));
        File out = sample.tmp.newFile();
        Process p = java.redirectErrorStream(true).redirectOutput(out).start();
        assertTrue("client did not end", p.waitFor(120, TimeUnit.SECONDS));
        String printed = SampleServer.read(out);
        // Checked after reading the output so a failure shows what the client printed.
        assertEquals(printed, 0, p.exitValue());
        return printed;
    }
}
