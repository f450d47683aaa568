package com.elbelio.software.ejb.logger;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The EJB client's message log: a message logged to "Message" lands in cjclmessage1.log through the trace library. */
public class ClientLogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void messageGoesToTheClientMessageFile() throws Exception {
        System.setProperty("ejbserver.client.log.directory", tmp.getRoot().getPath());
        System.setProperty("ejbserver.client.ejb.log", "ejb");
        System.setProperty("ejbserver.client.log.appid", "app1");
        System.setProperty("ejbserver.client.log.stdout.enabled", "false");
        EJBClientLoggerProperty.initProperties();

        EJBLog.getInstance("Message").log(1L, "KDJE99001-I test message from the client");

        File log = new File(tmp.getRoot(), "ejb/app1/cjclmessage1.log");
        assertTrue(log.getPath(), log.exists());
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("test message from the client"));
    }
}
