package com.sun.enterprise.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * A BufferedWriter used by the Log class to write to log files.
 *
 */
public class FileLogWriter extends LogWriter {

    /**
     * Constructs a FileLogWriter with default buffer size.
     */
    public FileLogWriter(FileWriter out) {
	super(out);
    }

    /**
     * Constructs FileLogWriter with default buffer size.
     */
    public FileLogWriter(File file) throws IOException {
	// The file is opened in append mode, so restarting a log keeps its earlier content. The
	// absolute path makes the file independent of later working-directory changes.
	this(new FileWriter(file.getAbsolutePath(), true));
    }

    /**
     * Constructs FileLogWriter by specifying buffer size.
     */
    public FileLogWriter(FileWriter out, int sz) {
	super(out, sz);
    }

    /**
     * Constructs FileLogWriter by specifying buffer size.
     */
    public FileLogWriter(File file, int sz) throws IOException {
	// Append mode, as in the default-size constructor; sz is passed unchanged to BufferedWriter,
	// which rejects zero or negative sizes.
	this(new FileWriter(file.getAbsolutePath(), true), sz);
    }

}
