/*
 * Checks the defaults and clean-up PropertiesVerifier applies to the container's settings for
 * starting and for stopping, and which context roots WebContainerUtils.isValidContextName accepts.
 */
package com.elbelio.software.web.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Test;

/**
 * The rules the standalone web container applies to its settings before it builds the server:
 * values put right by PropertiesVerifier, and the context roots WebContainer accepts.
 */
public class WebContainerSettingsTest {

    @Test
    public void missingOrInvalidValuesTakeTheirDefault() {
        Properties p = new Properties();
        p.setProperty("webserver.shutdown.port", "abc");
        p.setProperty("webserver.connector.http.port", "70000");
        p.setProperty("webserver.connector.http.backlog", " 50 ");
        p.setProperty("webserver.connector.http.enabled", " TRUE ");
        p.setProperty("webserver.war.extract", "sometimes");
        p.setProperty("webserver.connector.ajp13.receive_timeout", "0");
        new PropertiesVerifier(p, null).verifyStartingServerConfiguration();

        // Traced per key: "abc" is not a number, so 8005; 70000 is above the highest TCP port,
        // 65535, so 8080; " 50 " is trimmed; " TRUE " is trimmed and lower-cased; "sometimes"
        // becomes "auto"; the absent AJP port is filled with 8009; and a receive timeout of 0 is
        // kept.
        assertEquals("8005", p.getProperty("webserver.shutdown.port"));
        assertEquals("8080", p.getProperty("webserver.connector.http.port"));
        assertEquals("50", p.getProperty("webserver.connector.http.backlog"));
        assertEquals("true", p.getProperty("webserver.connector.http.enabled"));
        assertEquals("auto", p.getProperty("webserver.war.extract"));
        assertEquals("8009", p.getProperty("webserver.connector.ajp13.port"));
        assertEquals("0", p.getProperty("webserver.connector.ajp13.receive_timeout"));
    }

    @Test
    public void stoppingChecksOnlyTheShutdownPort() {
        Properties p = new Properties();
        p.setProperty("webserver.shutdown.port", "0");
        new PropertiesVerifier(p, null).verifyStoppingServerConfiguration();
        // Only the shutdown port is checked when stopping: its 0 is replaced by 8005, while the
        // HTTP port, never set, stays null instead of getting its starting default.
        assertEquals("8005", p.getProperty("webserver.shutdown.port"));
        assertEquals(null, p.getProperty("webserver.connector.http.port"));
    }

    @Test
    public void contextRoots() {
        // The empty root is accepted. Any other root must start with a slash and must have no
        // trailing slash, no empty or ".." segment, and no space or semicolon.
        assertTrue(WebContainerUtils.isValidContextName(""));
        assertTrue(WebContainerUtils.isValidContextName("/sample"));
        assertTrue(WebContainerUtils.isValidContextName("/shop/cart"));
        assertFalse(WebContainerUtils.isValidContextName(null));
        assertFalse(WebContainerUtils.isValidContextName("sample"));
        assertFalse(WebContainerUtils.isValidContextName("/"));
        assertFalse(WebContainerUtils.isValidContextName("/sample/"));
        assertFalse(WebContainerUtils.isValidContextName("/a//b"));
        assertFalse(WebContainerUtils.isValidContextName("/a/../b"));
        assertFalse(WebContainerUtils.isValidContextName("/a b"));
        assertFalse(WebContainerUtils.isValidContextName("/a;b"));
    }
}
