package com.elbelio.software.ejb.rarupdate;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;

import com.elbelio.software.ejb.cli.SampleServer;

/** cjrarupdate's main on the sample installation, with its server up and down. */
public class RarUpDateStarterTest {

    private static final String MAIN = "com.elbelio.software.ejb.rarupdate.RarUpDateStarter";

    @Rule
    public SampleServer sample = new SampleServer();

    @Test
    public void dbconnectorUpdateIsRefusedWhileAServerRuns() throws Exception {
        sample.install();
        sample.start();
        // the naming port the server runs on, as its usrconf gives it
        File usrconf = new File(sample.home, "server/usrconf/ejb/SampleServer/usrconf.properties");
        // Puts the sample's own naming port in place of 900 so the tool finds the running server.
        // If that exact text is absent, the file is written back unchanged.
        Files.write(usrconf.toPath(), SampleServer.read(usrconf).replace("ejbserver.naming.port=900",
            "ejbserver.naming.port=" + sample.namingPort).getBytes(StandardCharsets.UTF_8));
        assertTrue(sample.run(1, MAIN, "-type", "dbconnector").contains("KDJE30264-E"));
        sample.stop();
        // its own work: the installation holds no DBConnector folder to migrate
        String output = sample.run(1, MAIN, "-type", "dbconnector");
        assertTrue(output, output.contains("KDJE42252-I") && output.contains("KDJE42115-E"));
    }
}
