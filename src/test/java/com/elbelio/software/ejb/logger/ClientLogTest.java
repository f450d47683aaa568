package com.elbelio.software.ejb.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The EJB client's message log: a client process sets up its log files, and a message logged to
 * "Message" lands in cjclmessage1.log through the trace library. The logger reads its settings
 * once per process, so the client runs in a JVM of its own.
 */
public class ClientLogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The client process: sets up the client log under args[0] and logs one message. */
    public static void main(String[] args) {
        // The properties are set before initProperties, since the logger reads its settings only
        // once per process.
        System.setProperty("ejbserver.client.log.directory", args[0]);
        System.setProperty("ejbserver.client.ejb.log", "ejb");
        System.setProperty("ejbserver.client.log.appid", "app1");
        EJBClientLoggerProperty.initProperties();
        EJBLog.getInstance("Message").log(1L, "KDJE99001-I test message from the client");
    }

    @Test
    public void messageGoesToTheClientMessageFile() throws Exception {
        // A JVM of its own, because the settings cannot be read again in this one.
        Process client = new ProcessBuilder(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"),
            ClientLogTest.class.getName(), tmp.getRoot().getPath())
            .redirectErrorStream(true)
            .redirectOutput(tmp.newFile("client.out"))
            .start();
        // The timed waitFor must return true before exitValue is read.
        assertTrue(client.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, client.exitValue());

        // The path is the log directory, then ejb.log ("ejb"), then appid ("app1"), then
        // cjclmessage1.log.
        File log = new File(tmp.getRoot(), "ejb/app1/cjclmessage1.log");
        assertTrue(log.getPath(), log.exists());
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("test message from the client"));
    }
}
