package com.elbelio.software.ejb.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import com.elbelio.software.ejb.cli.testapp.TestApplication;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * cjsuspendpool and cjresumepool on the pool of a started member resource adapter of a cluster
 * pool (a connector 1.0 adapter whose managed connection factory is a ClusterMemberResourceAdapter).
 */
public class SuspendPoolCommandTest {

    /**
     * One server serves both tests, whose order JUnit does not fix: suspendAndResumeAMemberPool
     * resumes the pool before it ends, and refusals adds only an adapter of its own.
     */
    @ClassRule
    public static SampleServer sample = new SampleServer();

    @BeforeClass
    public static void start() throws Exception {
        sample.install();
        sample.start();
        // a member over Derby, and an adapter that is no member
        String factories = "com.elbelio.software.ejb.connector.jdbc.";
        // Both adapters must start with status 0; their factories differ only in the class
        // extended.
        startRar("MemberRA", factories + "clusterpool.MemberOracleCPManagedConnectionFactoryImpl", 0);
        startRar("PlainRA", factories + "SQLServer2005CPManagedConnectionFactoryImpl", 0);
    }

    /**
     * The member pool is listed running, suspended (its connections closed) and resumed (warmed
     * up again); the connector 1.0 adapter has the pool settings of its connection factory.
     */
    @Test
    public void suspendAndResumeAMemberPool() throws Exception {
        String pool = sample.command(0, "cjlistpool", "-resname", "MemberRA");
        // Once the adapter has started, its pool holds 10 connections.
        assertTrue(pool, pool.contains("Status = running") && pool.contains("Current Size = 10"));
        sample.command(0, "cjsuspendpool", "-resname", "MemberRA");
        // Polls every 200 ms for up to 10 seconds until the status shows suspendedManually. The
        // first pass always runs, because pool still holds the running listing.
        for (long end = System.currentTimeMillis() + 10000; !pool.contains("suspendedManually"); Thread.sleep(200)) {
            assertTrue(pool, System.currentTimeMillis() < end);
            pool = sample.command(0, "cjlistpool", "-resname", "MemberRA");
        }
        // Suspension closes every connection.
        assertTrue(pool, pool.contains("Current Size = 0"));
        // a suspended pool is not cleared: the server's refusal reaches the command
        sample.command(1, "cjclearpool", "-type", "connector", "-resname", "MemberRA");
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37370-E"));
        sample.command(0, "cjresumepool", "-resname", "MemberRA");
        // Listed once, without polling: the pool must be back at 10 connections by the time
        // cjresumepool returns.
        pool = sample.command(0, "cjlistpool", "-resname", "MemberRA");
        assertTrue(pool, pool.contains("Status = running") && pool.contains("Current Size = 10"));
        File properties = sample.tmp.newFile("MemberRA.xml");
        sample.command(0, "cjgetrarprop", "-resname", "MemberRA", "-c", properties.getPath());
        // A connector 1.0 adapter carries the pool settings of its connection factory, so
        // MinPoolSize is among its properties.
        assertTrue(SampleServer.read(properties).contains("<property-name>MinPoolSize</property-name>"));
    }

    /** The pool of an adapter that is no member, an unknown adapter and a missing option are refused. */
    @Test
    public void refusals() throws Exception {
        sample.command(1, "cjsuspendpool", "-resname", "PlainRA");
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37369-E"));
        sample.command(1, "cjresumepool", "-resname", "nosuch");
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37304-E"));
        sample.command(1, "cjsuspendpool");
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37200-E"));
        // an adapter that does not start: the reason of the connector container reaches the command
        startRar("NoMCF", "java.lang.Object", 1);
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE53604-E"));
    }

    /**
     * Imports, deploys and starts (cjstartrar ending with the status given) a connector 1.0 .rar of
     * the name: a jar of a managed connection factory extending the given one over Derby, compiled
     * here, and its ra.xml.
     */
    private static void startRar(String name, String factory, int status) throws Exception {
        File dir = sample.tmp.newFolder();
        File source = new File(dir, "DerbyMCF.java");
        // The subclass changes only the driver class, to Derby's EmbeddedConnectionPoolDataSource.
        Files.write(source.toPath(), ("package myra; public class DerbyMCF extends " + factory + " { protected String "
            + "getDriverClassName() { return \"org.apache.derby.jdbc.EmbeddedConnectionPoolDataSource\"; } }")
            .getBytes(StandardCharsets.UTF_8));
        // Null streams mean the system's own; -proc:none keeps annotation processors on the class
        // path from running; 0 means the source compiled.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-proc:none", "-d", dir.getPath(),
                                                                 source.getPath()));
        ByteArrayOutputStream jar = new ByteArrayOutputStream();
        try (JarOutputStream out = new JarOutputStream(jar)) {
            // -d writes the class under its package folder, myra.
            TestApplication.put(out, "myra/DerbyMCF.class", Files.readAllBytes(new File(dir, "myra/DerbyMCF.class").toPath()));
        }
        String jdbc = "com.elbelio.software.ejb.connector.jdbc.";
        File rar = new File(dir, name + ".rar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(rar))) {
            // The factory's class goes into a jar of its own inside the rar.
            TestApplication.put(out, "myra.jar", jar.toByteArray());
            // Each adapter gets its own in-memory Derby database, named after it and created at
            // its first connection; User and Password are both app.
            TestApplication.putText(out, "META-INF/ra.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE connector "
                + "PUBLIC \"-//Sun Microsystems, Inc.//DTD Connector 1.0//EN\" \"http://java.sun.com/dtd/connector_1_0.dtd\">\n"
                + "<connector><display-name>" + name + "</display-name><vendor-name>me</vendor-name><spec-version>1.0"
                + "</spec-version><eis-type>Derby</eis-type><version>1.0</version><resourceadapter>"
                + "<managedconnectionfactory-class>myra.DerbyMCF</managedconnectionfactory-class>"
                + "<connectionfactory-interface>javax.sql.DataSource</connectionfactory-interface>"
                + "<connectionfactory-impl-class>" + jdbc + "DataSourceImpl</connectionfactory-impl-class>"
                + "<connection-interface>java.sql.Connection</connection-interface><connection-impl-class>" + jdbc
                + "ConnectionImpl</connection-impl-class><transaction-support>NoTransaction</transaction-support>"
                + property("DatabaseName", "memory:" + name + ";create=true") + property("User", "app")
                + property("Password", "app") + "<reauthentication-support>false</reauthentication-support>"
                + "</resourceadapter></connector>\n");
        }
        sample.command(0, "cjimportres", "-type", "rar", "-f", rar.getPath());
        sample.command(0, "cjdeployrar", "-resname", name);
        // status is the exit status cjstartrar must end with.
        sample.command(status, "cjstartrar", "-resname", name);
    }

    private static String property(String name, String value) {
        return "<config-property><config-property-name>" + name + "</config-property-name><config-property-type>"
            + "java.lang.String</config-property-type><config-property-value>" + value + "</config-property-value>"
            + "</config-property>";
    }
}
