package com.sun.enterprise.naming;

import static org.junit.Assert.assertEquals;

import com.elbelio.software.ejb.corba.CORBAUtil;
import com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerOpt;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolConfigurationImpl;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolManagerImpl;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ResourceInstallerImpl;
import com.sun.enterprise.Switch;
import com.sun.enterprise.repository.GenericConverter;
import com.sun.enterprise.repository.RawResourceInfo;
import com.sun.enterprise.resource.ResourceSpec;
import com.sun.enterprise.util.InvocationManagerImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.sql.DataSource;
import javax.sql.XADataSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The server's naming manager under the resource installer: the installer binds a JDBC XA
 * resource's data sources through it (under "jdbc/...", whose context the manager creates),
 * a look-up of the resource name gives the data source whose connection comes from the pool
 * over the XA data source the pool finds through the manager's initial context, and an
 * unpublished name is gone. The naming is the server's in-process naming without the ORB
 * (CORBAUtil.initNoORBMode), which uses the JDK's naming internals, so it runs in its own JVM.
 */
public class NamingManagerImplTest {

    private static final String NAME = "jdbc/DerbyDS";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The process: the Switch set up as the server sets it, then the installer's bindings. */
    public static void main(String[] args) throws Exception {
        // Keeps Derby's log beside the result file in the temporary folder.
        System.setProperty("derby.stream.error.file", new File(args[0] + ".derby.log").getPath());
        // Switches to the in-process naming without the ORB before any manager is set or looked
        // up.
        CORBAUtil.initNoORBMode(true);
        Switch sw = Switch.getSwitch();
        sw.setInvocationManager(new InvocationManagerImpl());
        sw.setTransactionManager(new J2EETransactionManagerOpt());
        PoolManagerImpl poolManager = new PoolManagerImpl();
        sw.setPoolManager(poolManager);
        ResourceInstallerImpl installer = new ResourceInstallerImpl();
        sw.setResourceInstaller(installer);
        sw.setNamingManager(new NamingManagerImpl());

        RawResourceInfo info = new RawResourceInfo(GenericConverter.JDBC_XA_DATASOURCE, 0);
        info.getAttributes().put(GenericConverter.NAME, NAME);
        info.getAttributes().put(GenericConverter.CLASSNAME, "org.apache.derby.jdbc.EmbeddedXADataSource");
        info.getAttributes().put(GenericConverter.DBUSER, "app");
        info.getAttributes().put(GenericConverter.DBPASSWORD, "app");
        // An in-memory database, created on first connect, that lives only as long as this
        // process.
        info.getProperties().put("databaseName", "memory:namingtest");
        info.getProperties().put("createDatabase", "create");
        installer.addResource(new GenericConverter().rawInfoToResource(info));
        // Binds the resource's data sources, including the XA one under the name getXAJndiName
        // derives.
        installer.installJdbcDataSources();
        PoolConfigurationImpl config = new PoolConfigurationImpl();
        // Minimum and maximum of 1 so the look-up's connection comes from a single pooled one.
        config.setMinPoolSize(1);
        config.setMaxPoolSize(1);
        poolManager.startPool(new ResourceSpec(NAME, ResourceSpec.JDBC), config, null, false);

        Context ctx = sw.getNamingManager().getInitialContext();
        StringBuilder out = new StringBuilder();
        // The result is built piece by piece as "true 42 unbound". A step that fails leaves its
        // piece out, so the parent can see which step it was.
        out.append(ctx.lookup(installer.getXAJndiName(NAME)) instanceof XADataSource);
        Connection con = ((DataSource) ctx.lookup(NAME)).getConnection();
        ResultSet rs = con.createStatement().executeQuery("VALUES 42");
        rs.next();
        out.append(' ').append(rs.getInt(1));
        con.close();

        // After this, the look-up must throw NameNotFoundException. Any other exception ends main
        // with an error before the result file is written.
        sw.getNamingManager().unpublishObject(NAME);
        try {
            ctx.lookup(NAME);
        } catch (NameNotFoundException e) {
            out.append(" unbound");
        }
        Files.write(new File(args[0]).toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        // Ends the process even if threads started by the pool or the database are still running.
        System.exit(0);
    }

    @Test
    public void installerBindsThroughTheNamingManagerAndALookUpGivesAPooledConnection() throws Exception {
        File result = new File(tmp.getRoot(), "result");
        File log = tmp.newFile("process.out");
        // The same class's main runs in its own JVM. The add-exports opens the JDK naming
        // internals the no-ORB naming uses, and the working directory is the temporary folder.
        Process p = new ProcessBuilder(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "--add-exports", "java.naming/com.sun.naming.internal=ALL-UNNAMED",
            "-cp", System.getProperty("java.class.path"),
            NamingManagerImplTest.class.getName(), result.getPath())
            .directory(tmp.getRoot())
            .redirectErrorStream(true)
            .redirectOutput(log)
            .start();
        // A hung process is killed after 60 seconds so the test does not wait forever.
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly();
        }
        String output = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // The process output is the message, so a failure shows its stack trace.
        assertEquals(output, 0, p.exitValue());
        assertEquals(output, "true 42 unbound",
                     new String(Files.readAllBytes(result.toPath()), StandardCharsets.UTF_8));
    }
}
