/*
 * Stand-in for the memory watcher's log helper (com.elbelio.software.ejb.watcher.util, a package
 * the sources do not hold). It hands each message on to the server's message and error loggers.
 */
package com.elbelio.software.ejb.watcher.util;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.server.ErrorLogger;
import com.elbelio.software.ejb.server.MessageLogger;

public class MemoryWatcherLog {

    /** Whether information entries are written, read once from the "Error" logger. */
    public static final boolean ON_INFORMATION =
        EJBLog.getInstance("Error").isInformationEnabled();

    private MemoryWatcherLog() {
    }

    /** Writes a message log entry. */
    public static void message(String id, Object[] args) {
        MessageLogger.logrb(1L, id, args);
    }

    /** Writes an information entry to the maintenance log. */
    public static void information(String id, Object[] args) {
        ErrorLogger.logrb(4L, id, args);
    }
}
