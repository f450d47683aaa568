package com.elbelio.software.ejb.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarOutputStream;

import javax.sql.XAConnection;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.XARTransaction;

import com.elbelio.software.ejb.cli.testapp.TestApplication;

import org.apache.derby.jdbc.EmbeddedXADataSource;
import org.junit.Rule;
import org.junit.Test;

/**
 * startrecover, run as the README says on SampleTXServer, finishes the branch of a data source of
 * cjimportres that the stopped server left prepared with its commit decision in the transaction
 * log; cjtestres -failonerror ends with 1 when the data source's test fails.
 */
public class StartRecoverInDoubtTest {
    /**
     * startrecover runs on this server; its name also ends the global transaction id and names the
     * directory of the transaction log.
     */
    private static final String SERVER = "SampleTXServer";

    @Rule
    public final SampleServer sample = new SampleServer();

    /** The user's XA data source class, in a jar of its own. */
    public static class ShopXADataSource extends EmbeddedXADataSource {
    }

    @Test
    public void startrecoverCommitsTheBranchAStoppedServerLeftInDoubt() throws Exception {
        sample.install();
        sample.name = SERVER;
        sample.start();
        File jar = shopJar(sample);
        importShop(sample, "Shop", jar);
        // no database named yet: the test fails, which -failonerror reports in the exit status
        sample.command(0, "cjtestres", "-type", "datasource", "-resname", "Shop");
        sample.command(1, "cjtestres", "-type", "datasource", "-resname", "Shop", "-failonerror");
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37360-E"));
        File db = new File(sample.tmp.getRoot(), "shopdb");
        setDatabase(sample, "Shop", db);
        Thread.sleep(6000);
        sample.command(0, "cjtestres", "-type", "datasource", "-resname", "Shop", "-failonerror");
        // The server is stopped so the test can open the database itself and leave a branch
        // prepared in it.
        sample.stop();

        // the server's branch 1 of a transaction, prepared, and the decision to commit it logged
        byte[] gtrid = ByteBuffer.allocate(16 + SERVER.length()).putLong(42).putLong(7)
            .put(SERVER.getBytes(StandardCharsets.UTF_8)).array();
        // The global id is the longs 42 and 7 followed by the server name in UTF-8: 8 + 8 + 14 =
        // 30 bytes, since the name is ASCII and String.length counts its bytes.
        Xid xid = new Xid() {
            public int getFormatId() {
                return XARTransaction.FORMAT_ID;
            }

            public byte[] getGlobalTransactionId() {
                return gtrid;
            }

            public byte[] getBranchQualifier() {
                // Branch qualifier 1, written as 00000001 in the log line below.
                return new byte[] {0, 0, 0, 1};
            }
        };
        EmbeddedXADataSource ds = new EmbeddedXADataSource();
        ds.setDatabaseName(db.getPath());
        XAConnection xc = ds.getXAConnection();
        Connection c = xc.getConnection();
        // The table is created outside the branch under JDBC's default auto-commit, so only the
        // insert is left in doubt.
        c.createStatement().execute("create table items (name varchar(20))");
        XAResource res = xc.getXAResource();
        res.start(xid, XAResource.TMNOFLAGS);
        c.createStatement().executeUpdate("insert into items values ('banana')");
        res.end(xid, XAResource.TMSUCCESS);
        // XA_OK rather than XA_RDONLY, because the branch wrote a row; a read-only branch would be
        // over at prepare.
        assertEquals(XAResource.XA_OK, res.prepare(xid));
        xc.close();
        // Closing without a commit and shutting Derby down leaves the branch prepared on disk.
        shutdown(db);
        StringBuilder hex = new StringBuilder();
        for (byte b : gtrid) {
            // Two lowercase hex digits per byte: 30 bytes give 60 characters.
            hex.append(String.format("%02x", b));
        }
        File log = new File(sample.home, "public/ejb/" + SERVER + "/ots/transaction.log");
        log.getParentFile().mkdirs();
        // The log line holds the state, the global id and the branch; cjlisttrnfile prints the
        // global id first.
        Files.write(log.toPath(), ("committing " + hex + " 00000001\n").getBytes(StandardCharsets.UTF_8));
        assertEquals(hex + " committing 00000001\n", sample.run(0, SampleServer.COMMAND, "cjlisttrnfile", SERVER));

        // New ports for the server startrecover starts, passed to it below through
        // CJSTARTSV_JAVA_OPTIONS.
        sample.namingPort = SampleServer.freePort();
        sample.httpPort = SampleServer.freePort();
        // startrecover starts the server through this script.
        assertTrue(new File(sample.home, "server/bin/cjstartsv").setExecutable(true));
        ProcessBuilder pb = sample.java("com.elbelio.software.ejb.server.command.startrecover.startrecover",
                                        SERVER, "-t", "120");
        // the user's XA class on the server's class path, where the data source starts
        pb.environment().put("CLASSPATH", pb.command().get(pb.command().indexOf("-cp") + 1) + File.pathSeparator + jar);
        pb.environment().put("CJSTARTSV_JAVA_OPTIONS", "-Dejbserver.naming.port=" + sample.namingPort
                             + " -Dejbserver.http.port=" + sample.httpPort);
        Process p = pb.redirectErrorStream(true).redirectOutput(sample.tmp.newFile()).start();
        // 150 seconds leaves room beyond the 120 given with -t.
        assertTrue("startrecover did not end", p.waitFor(150, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
        // An empty list: the transaction was finished and dropped from the log.
        assertEquals("", sample.run(0, SampleServer.COMMAND, "cjlisttrnfile", SERVER));
        try (Connection after = ds.getConnection();
             ResultSet r = after.createStatement().executeQuery("select count(*) from items where name = 'banana'")) {
            assertTrue(r.next());
            // Exactly one row: the prepared insert was committed, and only once.
            assertEquals(1, r.getInt(1));
        } finally {
            // Shuts the database down even when an assertion above fails.
            shutdown(db);
        }
    }

    /** A jar of the user's XA data source class ShopXADataSource. */
    static File shopJar(SampleServer sample) throws IOException {
        File jar = sample.tmp.newFile("shop.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            TestApplication.putClass(out, "", ShopXADataSource.class);
        }
        return jar;
    }

    /** Imports a data source of the XA class ShopXADataSource of the jar with cjimportres. */
    static void importShop(SampleServer sample, String name, File jar) throws Exception {
        File config = sample.tmp.newFile(name + ".xml");
        // The configuration names only the XA class; the database is named later by setDatabase.
        Files.write(config.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE hitachi-datasource-configuration "
            + "PUBLIC \"-//Hitachi, Ltd.//DTD DataSource Configuration 6.0//EN\" "
            + "\"http://localhost/hitachi-datasource-configuration_6_0.dtd\">\n<hitachi-datasource-configuration><XADataSource>"
            + ShopXADataSource.class.getName() + "</XADataSource></hitachi-datasource-configuration>\n")
            .getBytes(StandardCharsets.UTF_8));
        sample.command(0, "cjimportres", "-type", "datasource", "-resname", name, "-c", config.getPath(),
                       "-f", jar.getPath());
    }

    /** Names the Derby database of the data source, created at its first connection (cjgetresprop, cjsetresprop). */
    static void setDatabase(SampleServer sample, String name, File db) throws Exception {
        File properties = sample.tmp.newFile(name + "-properties.xml");
        sample.command(0, "cjgetresprop", "-type", "datasource", "-resname", name, "-c", properties.getPath());
        String set = SampleServer.read(properties);
        for (String[] p : new String[][] {{"DatabaseName", db.getPath()}, {"CreateDatabase", "create"}}) {
            // Matches only the layout cjgetresprop writes: the name, a line end, four spaces and
            // an empty XADataSource element. A property in any other form is left as it was.
            set = set.replace("<name>" + p[0] + "</name>\n    <XADataSource></XADataSource>",
                              "<name>" + p[0] + "</name>\n    <XADataSource>" + p[1] + "</XADataSource>");
        }
        Files.write(properties.toPath(), set.getBytes(StandardCharsets.UTF_8));
        sample.command(0, "cjsetresprop", "-type", "datasource", "-resname", name, "-c", properties.getPath());
    }

    static void shutdown(File db) {
        try {
            DriverManager.getConnection("jdbc:derby:" + db.getPath() + ";shutdown=true");
        } catch (SQLException expected) {
            // Derby reports a database it shut down with SQLState 08006
        }
    }
}
