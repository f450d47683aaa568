/*
 * Stand-in for the Tomcat 4 Jasper logging base class org.apache.jasper.logging.Logger, which
 * no served Jasper jar holds (Jasper 2 logs through commons-logging). A logger takes messages
 * at a verbosity level (FATAL, ERROR, WARNING, INFORMATION, DEBUG) and writes them through
 * realLog(), which a subclass supplies (or overrides log() itself).
 */
package org.apache.jasper.logging;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class Logger {

    public static final int FATAL = Integer.MIN_VALUE;
    public static final int ERROR = 1;
    public static final int WARNING = 2;
    public static final int INFORMATION = 3;
    public static final int DEBUG = 4;

    public void log(String message, int verbosityLevel) {
        // Writes every message whatever its level; Jasper's Logger drops those above its
        // verbosity.
        realLog(message);
    }

    public void log(String message, Throwable t, int verbosityLevel) {
        realLog(message, t);
    }

    public abstract void open();

    public abstract void flush();

    protected abstract void realLog(String message);

    protected abstract void realLog(String message, Throwable t);

    /**
     * Returns the stack trace of a throwable as text, or "" for null.
     */
    public static String throwableToString(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
