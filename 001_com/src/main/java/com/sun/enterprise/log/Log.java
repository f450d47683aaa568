/*
 * Server log streams built on PrintWriter over a LogWriter: three public static logs plus an
 * optional registered audit log. getLog wraps a writer and writes the startup banner to it;
 * flushAll flushes the system streams, then closes each log after a shutdown banner.
 */
package com.sun.enterprise.log;

import java.io.PrintWriter;

/**
 * Log used for writing Standard J2EE Server Log.
 *
 */
public class Log extends PrintWriter {
    //Default null Log used for logging. 
    public static Log out = new Log(new NullLogWriter());
    public static Log err = new Log(new NullLogWriter()); 
    public static Log event = new Log(new NullLogWriter());
    /**
     * Stays null until registerAuditLog is called; flushAll skips it while null.
     */
    private static Log audit = null; 

    protected Log(LogWriter aWriter) {
	super(aWriter);	
    }

    public static void registerAuditLog(Log log) {
	audit = log;
    }

    public static synchronized void setOutputLog(LogWriter w){
    }

    public static synchronized void setErrorLog(LogWriter w){
    }

    public static synchronized void setOutputLog(LogWriter w, boolean redirect){
    }

    public static synchronized void setErrorLog(LogWriter w, boolean redirect){
    }

    public static Log getLog(LogWriter aWriter) {
	Log log = new Log(aWriter);
	LogUtil.printInfo(log);
	return log;
    }

    /**
     * Special handling for throwables.
     */
    public void print(Throwable t) {
	t.printStackTrace(this);
    }

    public void println(Throwable t) {
	// Holding the writer's lock keeps the stack trace and its newline together when other threads
	// print to the same log.
	synchronized(lock) {
	    print(t);
	    println();
	    flush();
	}
    }

    private void finalFlush(){
	println(LogUtil.getShutdownInfo());
	flush();
	// Failures in close are swallowed so flushAll still reaches the remaining logs.
	try {
	    close();
	}
	catch (Exception e){
	}
    }

    public static void flushAll() {

	// Stream refresh.
	if (System.out != null) {
	    System.out.flush();
	}
	if (System.err != null) {
	    System.err.flush();
	}

	// Log stream refresh
	if (out != null) {
	    out.finalFlush();
	}
	if (err != null) {
	    err.finalFlush();
	}
	if (event != null) {
	    event.finalFlush();
	}
	if (audit != null) {
	    audit.finalFlush();
	}
    }
}
