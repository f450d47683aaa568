package com.elbelio.software.ejb.ejbclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * cjclstartap asks for the product's edition before it starts the client: without the
 * installation's rank data it logs KDJE30380-E, exits with status 1 and never calls the client's
 * main.
 */
public class CjclstartapTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The application client: leaves a file where args[0] names. */
    public static void main(String[] args) throws Exception {
        // The test checks this file is absent to show main never ran.
        new File(args[0]).createNewFile();
    }

    @Test
    public void stopsAtTheEditionCheckWithoutRunningTheClient() throws Exception {
        // Both configuration files are empty, so the installation's rank data is missing.
        File sysconf = tmp.newFile("sys.properties");
        File usrconf = tmp.newFile("usr.properties");
        File ran = new File(tmp.getRoot(), "client-ran");
        // The client's class name and the marker path follow Cjclstartap's class name as its
        // arguments.
        Process p = new ProcessBuilder(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"),
            "-Dejbserver.client.cjclstartap.sysconfProperties=" + sysconf.getPath(),
            "-Dejbserver.client.cjclstartap.usrconfProperties=" + usrconf.getPath(),
            Cjclstartap.class.getName(), CjclstartapTest.class.getName(), ran.getPath())
            .directory(tmp.getRoot())
            .redirectErrorStream(true)
            .redirectOutput(tmp.newFile("cjclstartap.out"))
            .start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        // Status 1 comes from the failed edition check.
        assertEquals(1, p.exitValue());
        assertFalse(ran.exists());

        // The client's log is not set up yet at the check, so the message goes to the process's log.
        String log = new String(Files.readAllBytes(new File(tmp.getRoot(), "ejbserver1.log").toPath()),
                                StandardCharsets.UTF_8);
        // Both the message ID and its text are checked.
        assertTrue(log, log.contains("KDJE30380-E"));
        assertTrue(log, log.contains("Environment is invalid"));
    }
}
