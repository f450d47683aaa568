package com.sun.enterprise.log;

import java.io.Writer;

/**
 * The LogWriter of the default Logs (Log.out, Log.err, Log.event) until a real log is set: it
 * discards whatever is written to it.
 */
public class NullLogWriter extends LogWriter {

    public NullLogWriter() {
	// The inner writer ignores every write, flush and close, so output is simply dropped.
	super(new Writer() {
	    public void write(char[] cbuf, int off, int len) {
	    }
	    public void flush() {
	    }
	    public void close() {
	    }
	});
    }
}
