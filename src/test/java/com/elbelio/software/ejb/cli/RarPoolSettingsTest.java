package com.elbelio.software.ejb.cli;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The runtime properties cjsetrarprop keeps for a resource adapter reach its pool when it starts.
 */
public class RarPoolSettingsTest {

    @ClassRule
    public static SampleServer sample = new SampleServer();

    /**
     * Over a Derby database that only its owner may open (not the ra.xml's User app), the pool of
     * MyRA opens its minimum of 2 connections at start with the User and Password set.
     */
    @Test
    public void thePoolStartsWithTheSetSizesAndSignOn() throws Exception {
        sample.install();
        sample.start();
        String db = new File(sample.tmp.getRoot(), "ownerdb").getPath();
        // Connecting as dbo at the create makes dbo the owner. Creating the owner's credentials
        // turns on Derby's native authentication, so afterwards only dbo with secret gets in.
        try (Connection c = DriverManager.getConnection("jdbc:derby:" + db + ";create=true", "dbo", "secret")) {
            c.createStatement().execute("CALL SYSCS_UTIL.SYSCS_CREATE_USER('dbo', 'secret')");
        }
        try {
            // Shut down so the server can boot the database; Derby answers a shutdown with an
            // SQLException.
            DriverManager.getConnection("jdbc:derby:" + db + ";shutdown=true", "dbo", "secret");
        } catch (SQLException shutDown) {
            // Derby reports a shut-down database with an exception
        }
        sample.command(0, "cjimportres", "-type", "rar", "-f", ResourceCommandTest.rar(sample));
        sample.command(0, "cjdeployrar", "-resname", "MyRA");
        File properties = sample.tmp.newFile("MyRA.xml");
        sample.command(0, "cjgetrarprop", "-resname", "MyRA", "-c", properties.getPath());
        String text = SampleServer.read(properties);
        // the ra.xml's DatabaseName, the runtime MinPoolSize, User and Password
        String[] values = {"<config-property-name>DatabaseName", db, "<property-name>MinPoolSize", "2",
                           "<property-name>User", "dbo", "<property-name>Password", "secret"};
        // values holds pairs: the prefix of a name's element, then the value to write.
        for (int i = 0; i < values.length; i += 2) {
            // After the name's closing tag, the next element (its type) is skipped and the text of
            // the one after it (its value) is replaced; only the first match changes.
            // "<config-property-name>DatabaseName</config-property-name><config-property-type>java.lang.String</config-property-type><config-property-value>memory:myra;create=true"
            // ends with db as its value.
            text = text.replaceFirst("(" + values[i] + "</[^>]+>\\s*<[^>]+>[^<]*<[^>]+>\\s*<[^>]+>)[^<]*",
                                     "$1" + values[i + 1]);
        }
        Files.write(properties.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // Set before the start, so the pool opens with these values.
        sample.command(0, "cjsetrarprop", "-resname", "MyRA", "-c", properties.getPath());
        sample.command(0, "cjstartrar", "-resname", "MyRA");
        String pool = sample.command(0, "cjlistpool", "-resname", "MyRA!javax.sql.DataSource");
        // Maximum Size = 10 is not set here.
        assertTrue(pool, pool.contains("Minimum Size = 2, Maximum Size = 10, Current Size = 2"));
    }
}
