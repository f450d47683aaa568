package com.elbelio.software.ejb.jndi.util;

import com.elbelio.software.ejb.server.ErrorLogger;

import java.io.PrintStream;

/** A class implementing a debug logger that writes logs to the standard
 *  output and standard error streams.
 */
class SysOutLogger extends JndiLoggerBase {
    private boolean isTracker = false;
    PrintStream stdout = System.out;
    PrintStream stderr = System.err;
    /**
     *@param error error messages are enabled.
     *@param warning warning massages are enabled.
     *@param info information messages are enabled.
     *@param debug debug messages are enabled.
     */
    public SysOutLogger(boolean error,
                        boolean warning, boolean info, boolean debug) {
        super(error, warning, info, debug);
    }
    /**
     * Logging the debug log.
     *
     * Debug and information messages go to stdout, warning and error
     * messages go to stderr. In tracker mode the arguments are appended
     * as they are instead of being formatted from the resource bundle.
     * @param severityLevel          The severity level of the debug log
     * @param kdjeNumber             The message ID of the format message found
     *                               in a resource bundle
     * @param args    Arguments of the message
     */
    @Override
    final void log(long severityLevel, String kdjeNumber, Object[] args) {
        StringBuffer buf = new StringBuffer("JNDI [");
        PrintStream out;
        // The values match the TransactionLogger levels (DEBUG 128, INFORMATION 4, WARNING 2). Any
        // other value, including ERROR 1 or an unknown level, is labelled ERROR and goes to
        // stderr.
        if ( severityLevel == 128L ) {  // DEBUG
            buf.append("DEBUG");
            out = stdout;
        } else if ( severityLevel == 4L ) {  // INFORMATION
            buf.append("INFORMATION");
            out = stdout;
        } else if ( severityLevel == 2L ) {  // WARNING
            buf.append("WARNING");
            out = stderr;
        } else {  // ERROR
            buf.append("ERROR");
            out = stderr;
        }
        buf.append("] : ");
        buf.append(threadId());
        buf.append("\t");
        buf.append(kdjeNumber);
        buf.append(" ");
        // Tracker mode is off by default, so messages are formatted from the resource bundle
        // unless setTracker(true) is called.
        if (! isTracker ) {
            // Formatting the log message
            buf.append(ErrorLogger.formatrb(kdjeNumber, args));
        } else {
            // In tracker mode a null args array adds nothing. The elements are appended with no
            // separator, and a null element is written as "null".
            if ( args != null ) {
                for ( int i = 0; i < args.length; i++ ) {
                    buf.append(args[i]);
                }
            }
        }
        // The whole line is built first and written with one println, so concurrent callers do not
        // split a single entry.
        out.println(buf);
    }
    /* Return thread id string in the form of " [ID:xxx] ", or an empty
     * string if the thread has no '@' in its string form.
     */
    private final static String threadId() {
        String tstr = Thread.currentThread().toString();
        int at = tstr.indexOf('@');
        // The id is used only when '@' is present and at least one character follows it. For
        // example, "T@12" gives " [ID:12] ", while "T@" or a name without '@' gives an empty
        // string.
        if ( 0 <= at && tstr.length() > at+1 ) {
            return " [ID:" + tstr.substring(at+1) + "] ";
        }
        return "";
    }
    /**
     * The replacement stream is used by the next log call. A null stream here makes later warning
     * and error logging throw NullPointerException.
     */
    public void setStderr(PrintStream err) {
        stderr = err;
    }
    public void setStdout(PrintStream out) {
        stdout = out;
    }
    public void setTracker(boolean on) {
        isTracker = on;
    }
}
