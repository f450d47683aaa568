/*
 * Swaps System.out and System.err for LoggingStream instances that send every print, println and
 * raw write both to a PrintStream on the process's file descriptor and, when user logging is on,
 * to a PrintStream over an EJBLog logger's output stream. Callers install this tee with one of the
 * setConsoleStreams overloads, the second naming a client log for the logger's stream, and undo it
 * with resetConsoleStreams. Each println is done under the stream's lock and, when the CprfWrapper
 * trace level allows, is bracketed by enter and exit trace events.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 *  <P>
 *  The ConsoleSupport class replaces System.out and System.err so that all
 *  writes to these streams are also copied to the user logs.</P>
 */
public class ConsoleSupport {
    /**
     * Read once at class load; any value other than exactly "true" turns off copying to the user
     * logs for every LoggingStream, and an absent property counts as true.
     */
    private static final boolean logout =
       System.getProperty("ejbserver.userlog","true").equals("true");

    /**
     * The PRF class index
     */
    public static final int PRF_INDEX = 2;

    /** The PRF offset **/
    public static final int PRF_OFFSET = 28;
    /**
     * Event IDs handed to CprfWrapper.putTraceEnter and putTraceExit around each println.
     */
    public static final int PRF_ENTER_EVENT_ID = 39936;
    public static final int PRF_EXIT_EVENT_ID = 39937;
    /**
     * Stream names that choose the logger (UserOut or UserErr) and also serve as the trace message
     * text.
     */
    private static final String STD_OUT = "out";
    private static final String STD_ERR = "err";

    /**
     *  Constructor - Prevent instantiation of ConsoleSupport.
     */
        private ConsoleSupport() {
    }

    /**
     *  Set the standard streams to handle logging.
     */
    public static void setConsoleStreams() {

        try {
           // Each replacement wraps a new PrintStream on the raw descriptor rather than the
           // current System.out, so repeated calls do not stack tees. If the first step throws,
           // the second is skipped and the exception goes to SysMsgLog.
           System.setOut(new LoggingStream(new PrintStream(new FileOutputStream(
                         FileDescriptor.out)),STD_OUT));
           System.setErr(new LoggingStream(new PrintStream(new FileOutputStream(
                         FileDescriptor.err)),STD_ERR));
        } catch (Exception e) {
            SysMsgLog.println(e);
        }

    }

    /**
     *  Set the standard streams to handle logging with the specified client log name.
     */
    public static void setConsoleStreams(String clientLogName) {

        try {
           // Same as above, except that each LoggingStream asks the logger for the output stream
           // of the named client log.
           System.setOut(new LoggingStream(new PrintStream(new FileOutputStream(
                         FileDescriptor.out)),STD_OUT,clientLogName));
           System.setErr(new LoggingStream(new PrintStream(new FileOutputStream(
                         FileDescriptor.out)),STD_ERR,clientLogName));
        } catch (Exception e) {
            SysMsgLog.println(e);
        }

    }

    /**
     *  Reset the standard streams to original mode.
     */
    public static void resetConsoleStreams() {

        // Installs plain descriptor-backed streams, so later console output no longer reaches the
        // user logs.
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out)));

        System.setErr(new PrintStream(new FileOutputStream(FileDescriptor.err)));
    }

   /**
    *  This internal class writes to the console stream and copies the output
    *  to the user log.
    */
    private static class LoggingStream extends PrintStream
    {
        /**
         * stream is the console target; logStream stays null when logging is off, and every write
         * method checks it before copying.
         */
        private  PrintStream stream = null;
        private  Logger logger = null;
        private  PrintStream logStream = null;
        /**
         * prfMessage labels this stream in trace events; prfTime holds the timestamp from the
         * latest enter event until the matching exit event uses it.
         */
        private  String prfMessage = null;
        private  CprfTime prfTime = null;

        LoggingStream(PrintStream ps, String streamName) {
            // super(ps) gives PrintStream its own target, but the overrides below write to stream
            // and logStream directly.
            super(ps);
            stream = ps;
            // Copying is skipped when user logging is disabled or java.security.debug is set. A
            // stream name other than out or err also leaves logger null, so the instance only
            // forwards to the console.
            if (ConsoleSupport.logout && System.getProperty("java.security.debug") == null) {
                if (streamName.equals(STD_OUT)) {
                    logger = EJBLog.getInstance("UserOut");
                    prfMessage = STD_OUT;
                } else if (streamName.equals(STD_ERR)) {
                    logger = EJBLog.getInstance("UserErr");
                    prfMessage = STD_ERR;
                }
            }
            if (logger != null) {
                // Autoflush is off, so log output is pushed only by println() and flush().
                logStream = new PrintStream(logger.getOutputStream(), false);
            }
        }

        /**
         * Matches the two-argument constructor except that the logger's output stream is chosen by
         * clientLogName.
         */
        LoggingStream(PrintStream ps, String streamName, String clientLogName) {
            super(ps);
            stream = ps;
            if (ConsoleSupport.logout && System.getProperty("java.security.debug") == null) {
                if (streamName.equals(STD_OUT)) {
                    logger = EJBLog.getInstance("UserOut");
                    prfMessage = STD_OUT;
                } else if (streamName.equals(STD_ERR)) {
                    logger = EJBLog.getInstance("UserErr");
                    prfMessage = STD_ERR;
                }
            }
            if (logger != null) {
                logStream = new PrintStream(logger.getOutputStream(clientLogName), false);
            }
        }

        /**
         * Flushes the log copy first, then the console.
         */
        public void flush() {
            if (logStream != null) {
                logStream.flush();
            }
            stream.flush();
        }

        /**
         * Every print overload writes to the log copy before the console and never flushes the
         * log; the text reaches the logger at the next println or flush.
         */
        public void print(boolean b) {
            if (logStream != null) {
                logStream.print(b);
            }
            stream.print(b);
        }

        public void print(char c) {
            if (logStream != null) {
                logStream.print(c);
            }
            stream.print(c);
        }

        public void print(char[] s) {
            if (logStream != null) {
                logStream.print(s);
            }
            stream.print(s);
        }

        public void print(double d) {
            if (logStream != null) {
                logStream.print(d);
            }
            stream.print(d);
        }

        public void print(float f) {
            if (logStream != null) {
                logStream.print(f);
            }
            stream.print(f);
        }

        public void print(int i) {
            if (logStream != null) {
                logStream.print(i);
            }
            stream.print(i);
        }

        public void print(long l) {
            if (logStream != null) {
                logStream.print(l);
            }
            stream.print(l);
        }

        public void print(Object obj) {
            if (logStream != null) {
                logStream.print(obj);
            }
            stream.print(obj);
        }

        public void print(String s) {
            if (logStream != null) {
                logStream.print(s);
            }
            stream.print(s);
        }

        /**
         * Writing the line end and flushing the log together pushes each completed line to the
         * logger; the console stream is not flushed here.
         */
        public void println() {
            if (logStream != null) {
                logStream.println();
                logStream.flush();
            }
            stream.println();
        }

        /**
         * The trace check runs once per call, and prfEnabled keeps its result so an exit event is
         * sent only when an enter event was.
         */
        public void println(boolean b) {
            boolean prfEnabled = false;
            if (CprfWrapper.PRF_ENABLED &&
                CprfWrapper.isLevelB(PRF_INDEX, PRF_OFFSET)) {
                prfEnabled = true;
                prfTime = CprfWrapper.putTraceEnter((short)PRF_ENTER_EVENT_ID, prfMessage, null);
            }
            // print and println() are two separate calls, so holding this monitor stops another
            // println on the same stream from slipping between the value and its line end.
            synchronized(this){ // Ensure atomic operation
                print(b);
                println();
            }
            // The exit event reuses the timestamp stored in prfTime and the same stream label.
            if (prfEnabled) {
                CprfWrapper.putTraceExit((short)PRF_EXIT_EVENT_ID, prfTime,
                                         prfMessage, null);
            }
        }

        /**
         * Same trace, lock and line-end sequence as println(boolean), applied to a single char.
         */
        public void println(char c) {
            boolean prfEnabled = false;
            if (CprfWrapper.PRF_ENABLED &&
                CprfWrapper.isLevelB(PRF_INDEX, PRF_OFFSET)) {
                prfEnabled = true;
                prfTime = CprfWrapper.putTraceEnter((short)PRF_ENTER_EVENT_ID, prfMessage, null);
            }
            synchronized(this){ // Ensure atomic operation
                print(c);
                println();
            }
            if (prfEnabled) {
                CprfWrapper.putTraceExit((short)PRF_EXIT_EVENT_ID, prfTime,
                                         prfMessage, null);
            }
        }

        /**
         * A char array is printed as its characters in both copies, because the char[] overload of
         * print is chosen.
         */
        public void println(char[] s) {
            boolean prfEnabled = false;
            if (CprfWrapper.PRF_ENABLED &&
                CprfWrapper.isLevelB(PRF_INDEX, PRF_OFFSET)) {
                prfEnabled = true;
                prfTime = CprfWrapper.putTraceEnter((short)PRF_ENTER_EVENT_ID, prfMessage, null);
            }
            synchronized(this){ // Ensure atomic operation
                print(s);
                println();
            }
            if (prfEnabled) {
                CprfWrapper.putTraceExit((short)PRF_EXIT_EVENT_ID, prfTime,
                                         prfMessage, null);
            }
        }

        public void println(double d) {
            boolean prfEnabled = false;
            if (CprfWrapper.PRF_ENABLED &&
                CprfWrapper.isLevelB(PRF_INDEX, PRF_OFFSET)) {
                prfEnabled = true;
                prfTime = CprfWrapper.putTraceEnter((short)PRF_ENTER_EVENT_ID, prfMessage, null);
            }
            synchronized(this){ // Ensure atomic operation
                print(d);
                println();
            }
            if (prfEnabled) {
                CprfWrapper.putTraceExit((short)PRF_EXIT_EVENT_ID, prfTime,
                                         prfMessage, null);
            }
        }

        public void println(float f) {
            boolean prfEnabled = false;
            if (CprfWrapper.PRF_ENABLED &&
                CprfWrapper.isLevelB(PRF_INDEX, PRF_OFFSET)) {
                prfEnabled = true;
                prfTime = CprfWrapper.putTraceEnter((short)PRF_ENTER_EVENT_ID, prfMessage, null);
            }
            synchronized(this){ // Ensure atomic operation
                print(f);
                println();
            }
            if (prfEnabled) {
                CprfWrapper.putTraceExit((short)PRF_EXIT_EVENT_ID, prfTime,
                                         prfMessage, null);
            }
        }

        public void println(int i) {
            boolean prfEnabled = false;
            if (CprfWrapper.PRF_ENABLED &&
                CprfWrapper.isLevelB(PRF_INDEX, PRF_OFFSET)) {
                prfEnabled = true;
                prfTime = CprfWrapper.putTraceEnter((short)PRF_ENTER_EVENT_ID, prfMessage, null);
            }
            synchronized(this){ // Ensure atomic operation
                print(i);
                println();
            }
            if (prfEnabled) {
                CprfWrapper.putTraceExit((short)PRF_EXIT_EVENT_ID, prfTime,
                                         prfMessage, null);
            }
        }

        public void println(long l) {
            boolean prfEnabled = false;
            if (CprfWrapper.PRF_ENABLED &&
                CprfWrapper.isLevelB(PRF_INDEX, PRF_OFFSET)) {
                prfEnabled = true;
                prfTime = CprfWrapper.putTraceEnter((short)PRF_ENTER_EVENT_ID, prfMessage, null);
            }
            synchronized(this){ // Ensure atomic operation
                print(l);
                println();
            }
            if (prfEnabled) {
                CprfWrapper.putTraceExit((short)PRF_EXIT_EVENT_ID, prfTime,
                                         prfMessage, null);
            }
        }

        /**
         * Strings follow the same sequence; print(String) writes the text to log and console
         * before the locked line end.
         */
        public void println(String s) {
            boolean prfEnabled = false;
            if (CprfWrapper.PRF_ENABLED &&
                CprfWrapper.isLevelB(PRF_INDEX, PRF_OFFSET)) {
                prfEnabled = true;
                prfTime = CprfWrapper.putTraceEnter((short)PRF_ENTER_EVENT_ID, prfMessage, null);
            }
            synchronized(this){ // Ensure atomic operation
                print(s);
                println();
            }
            if (prfEnabled) {
                CprfWrapper.putTraceExit((short)PRF_EXIT_EVENT_ID, prfTime,
                                         prfMessage, null);
            }
        }

        public void println(Object obj) {
            boolean prfEnabled = false;
            if (CprfWrapper.PRF_ENABLED &&
               CprfWrapper.isLevelB(PRF_INDEX, PRF_OFFSET)) {
                prfEnabled = true;
                prfTime = CprfWrapper.putTraceEnter((short)PRF_ENTER_EVENT_ID, prfMessage, null);
            }
            synchronized(this){ // Ensure atomic operation
                // A Throwable also has its stack trace sent to ExceptionLog.putStackTraceLog, in
                // addition to the text line that print(Object) writes to both copies.
                if (obj instanceof Throwable) {
                   ExceptionLog.putStackTraceLog((Throwable)obj);
                }
                print(obj);
                println();
            }
            if (prfEnabled) {
                CprfWrapper.putTraceExit((short)PRF_EXIT_EVENT_ID, prfTime,
                                         prfMessage, null);
            }
        }

        /**
         * Raw byte writes are copied the same way, log first, with no flush of either stream.
         */
        public void write(byte[] buf, int off, int len) {
            if (logStream != null) {
                logStream.write(buf,off,len);
            }
            stream.write(buf,off,len);
        }

        /**
         * Single-byte writes follow the same log-then-console order.
         */
        public void write(int b) {
            if (logStream != null) {
                logStream.write(b);
            }
            stream.write(b);
        }
    }
}
