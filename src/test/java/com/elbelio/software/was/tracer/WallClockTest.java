package com.elbelio.software.was.tracer;

import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Test;

/** The cached clock of the web tracer. */
public class WallClockTest {

    /**
     * Enabled without a refresh interval, the clock starts with its default interval; it is
     * loaded in a class loader of its own, as its settings are read when its class initializes.
     */
    @Test
    public void anEnabledClockWithoutAnIntervalStarts() throws Exception {
        String enable = "webserver.logger.wall_clock.enable";
        URL classes = WallClock.class.getProtectionDomain().getCodeSource().getLocation();
        URLClassLoader loader = new URLClassLoader(new URL[] {classes}, null);
        System.setProperty(enable, "true");
        try {
            Class clock = Class.forName(WallClock.class.getName(), true, loader);
            assertTrue(((Long) clock.getMethod("getCurrentTime").invoke(null)).longValue() > 0);
            clock.getMethod("destroyClock").invoke(null);
        } finally {
            System.clearProperty(enable);
            loader.close();
        }
    }
}
