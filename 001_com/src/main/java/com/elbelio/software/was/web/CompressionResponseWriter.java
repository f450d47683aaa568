package com.elbelio.software.was.web;

import java.io.PrintWriter;
import java.io.Writer;

/**
 * The writer a compressing response hands out: characters go through the given writer (an
 * encoder over the compression stream) into that stream, which compresses them once it is
 * committed; flushing the writer pushes the characters it holds into the stream.
 */
public class CompressionResponseWriter extends PrintWriter {

    /** The compression stream under the writer. */
    protected CompressionResponseStream stream;

    public CompressionResponseWriter(Writer writer, CompressionResponseStream stream) {
        // Without autoflush, println does not flush. Characters reach the stream only on flush or
        // close.
        super(writer);
        // Kept for subclasses. The writer itself does not use it.
        this.stream = stream;
    }
}
