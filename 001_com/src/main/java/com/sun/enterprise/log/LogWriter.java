package com.sun.enterprise.log;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * A BufferedWriter used by the Log class to write to log files.
 *
 */
public class LogWriter extends BufferedWriter {

    /**
     * Constructs a LogWriter with default buffer size.
     */
    protected LogWriter(Writer out) {
	// Buffers writes. Nothing reaches the file until flush, close, or a full buffer.
	super(out);
    }

    /**
     * Constructs LogWriter by specifying buffer size.
     */
    protected LogWriter(Writer out, int sz) {
	super(out, sz);
    }

    /**
     * Constructs LogWriter with default buffer size around the specified OS.
     */
    protected LogWriter(OutputStream os) {
	// OutputStreamWriter uses the platform default charset, so the byte encoding of the log
	// depends on the host.
	super(new OutputStreamWriter(os));
    }

    /**
     * Constructs LogWriter by specifying buffer size around the specified OS.
     */
    public LogWriter(OutputStream os, int sz) {
	super(new OutputStreamWriter(os), sz);
    }

}
