package com.elbelio.software.ejb.application.userlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elbelio.software.ejb.ejbclient.EJBClientInitializer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The user log of an EJB client: the client's start builds the loggers named by
 * ejbserver.application.userlog.* and their handlers, and an application's java.util.logging
 * record at or above the configured level lands in the handler's file under the client log
 * directory. The log manager is set up once per process, so the client runs in a JVM of its own.
 */
public class UserLogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The client process: starts the EJB client (no ORB) under args[0] and logs two records. */
    public static void main(String[] args) throws Exception {
        String p = "ejbserver.application.userlog.";
        System.setProperty("ejbserver.client.log.directory", args[0]);
        System.setProperty("ejbserver.client.log.appid", "app1");
        System.setProperty("ejbserver.server.prf.enabled", "false");
        System.setProperty(p + "loggers", "sample.app");
        System.setProperty(p + "Logger.sample.app.handlers",
                           CJMessageFileHandler.class.getName() + ";h1");
        System.setProperty(p + "Logger.sample.app.level", "INFO");
        System.setProperty(p + "CJLogHandler.h1.path", "applog");
        System.setProperty(p + "CJLogHandler.h1.level", "INFO");
        System.setProperty(p + "CJLogHandler.h1.appname", "sampleapp");
        EJBClientInitializer.getInstance().ejbClientInitialize(false, null);

        Logger.getLogger("sample.app").info("order 42 accepted");
        Logger.getLogger("sample.app").fine("order 42 details");

        // A closed handler gives its file back: a new handler of either kind takes the same path.
        Logger.getLogger("sample.app").getHandlers()[0].close();
        new CJMPMessageFileHandler("h2", null, null, "applog", 0, 0).close();
        new CJMessageFileHandler("h3", null, null, "applog", 0, 0).close();
    }

    @Test
    public void recordsAtTheLevelGoToTheHandlersFile() throws Exception {
        Process client = new ProcessBuilder(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"),
            UserLogTest.class.getName(), tmp.getRoot().getPath())
            .redirectErrorStream(true)
            .redirectOutput(tmp.newFile("client.out"))
            .start();
        assertTrue(client.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, client.exitValue());

        File log = new File(tmp.getRoot(), "user/applog1.log");
        assertTrue(log.getPath(), log.exists());
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("sampleapp"));
        assertTrue(text, text.contains("order 42 accepted"));
        assertFalse(text, text.contains("order 42 details"));

        // The JDK's own logging settings are read in too (java.home/conf from Java 9 on).
        String messages = new String(Files.readAllBytes(
            new File(tmp.getRoot(), "ejb/app1/cjclmessage1.log").toPath()), StandardCharsets.UTF_8);
        assertFalse(messages, messages.contains("KDJE30420-E"));
        assertTrue(messages, messages.contains("KDJE30401-I"));
    }
}
