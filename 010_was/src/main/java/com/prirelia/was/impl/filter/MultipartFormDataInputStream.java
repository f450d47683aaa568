/*
 * A single servlet input stream that reads a list of parts one after another. Byte arrays are read
 * directly, and form fields through their own streams. The stream of the first part is opened on
 * the first read. Whenever the current part runs out, the next one is opened and the old one
 * closed. -1 is returned only once the last part is exhausted. close() moves the position past the
 * end, so any later read fails with an IOException.
 */
package com.prirelia.was.impl.filter;

import com.prirelia.was.impl.fileupload.FormField;
import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletInputStream;

class MultipartFormDataInputStream extends ServletInputStream {

    private static final String CLASSNAME =
        MultipartFormDataInputStream.class.getName();

    /**
     * A private copy of the list, so later changes to the caller's list do not affect reading.
     */
    private List data;
    /**
     * The stream of the part being read. It is null before the first read and after close.
     */
    private InputStream cur;
    /**
     * The index of the next part to open, not of the current one.
     */
    private int index;

    MultipartFormDataInputStream(List data) {
        Log.entering(CLASSNAME, "MultipartFormDataInputStream");

        this.data = new ArrayList(data);

        Log.exiting(CLASSNAME, "MultipartFormDataInputStream");
    }

    /**
     * Opens the first part lazily. If cur is null and no parts remain (the state after close), it
     * throws instead of returning -1.
     */
    private void ensureOpen() throws IOException {
        if (cur == null) {
            if (index >= data.size()) {
                Message msg = Message.get("00020");
                String text = msg.text();
                Log.MESSAGE.error(msg.id(), text);
                Log.TRACE.error(msg.id(), text);
                throw new IOException(text);
            }
            setupCurrentStream();
        }
    }

    /**
     * Advances index after fetching. Each part's stream is closed before its successor replaces
     * it.
     */
    private void setupCurrentStream()
        throws IOException {

        Log.entering(CLASSNAME, "setupCurrentStream");

        if (cur != null) {
            cur.close();
        }
        Object o = data.get(index++);
        if (o instanceof byte[]) {
            cur = new ByteArrayInputStream((byte[]) o);
        } else {
            FormField field = (FormField) o;
            cur = field.getInputStream();
        }

        Log.exiting(CLASSNAME, "setupCurrentStream");
    }

    /**
     * Skips over parts that are empty or exhausted. The value -1 reaches the caller only when the
     * last part has no more data.
     */
    public synchronized int read() throws IOException {
        ensureOpen();
        int b;
        while ((b = cur.read()) < 0) {
            if (index >= data.size()) {
                return b;
            }
            setupCurrentStream();
        }

        return b;
    }

    public synchronized int read(byte[] b, int off, int len)
        throws IOException {

        Log.entering(CLASSNAME, "read(byte[],int,int)");

        ensureOpen();

        if (b == null) {
            Message msg = Message.get("00002");
            String text = msg.text("b");
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new NullPointerException(text);
        }

        // The standard InputStream bounds check: off may equal b.length only when len is 0.
        if (off < 0 || off > b.length || len < 0 || len > b.length - off) {
            Message msg = Message.get("00005");
            String text = msg.text();
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new IndexOutOfBoundsException(text);
        }

        // Fills across part borders. For example, with len 100, 40 bytes left in a header and a
        // 200-byte field next, it reads 40, switches parts, then reads 60.
        int rest = len;
        while (rest > 0) {
            int n = cur.read(b, off, rest);
            if (n >= 0) {
                off += n;
                rest -= n;
            } else {
                if (index >= data.size()) {
                    break;
                }
                setupCurrentStream();
            }
        }
        int result = len - rest;
        // Returns -1 only when nothing was read at the end of all data. A request for 0 bytes
        // returns 0.
        if (result == 0 && len > 0) {
            result = -1;
        }

        Log.exiting(CLASSNAME, "read(byte[],int,int)");
        return result;
    }

    /**
     * Counts only what is left in the current part, so it can understate what the following parts
     * will give.
     */
    public synchronized int available() throws IOException {
        Log.entering(CLASSNAME, "available");

        ensureOpen();
        int result = cur.available();

        Log.exiting(CLASSNAME, "available");
        return result;
    }

    public void close() throws IOException {
        Log.entering(CLASSNAME, "close");

        if (cur != null) {
            cur.close();
            cur = null;
        }
        // Moving index past the end makes ensureOpen throw on later reads instead of starting
        // over.
        index = data.size();

        Log.exiting(CLASSNAME, "close");
    }

    /**
     * Makes sure an open part stream is closed when the object is collected. super.finalize runs
     * even if close fails.
     */
    protected void finalize()
        throws Throwable {
        Log.entering(CLASSNAME, "finalize");

        try {
            close();
        } finally {
            super.finalize();
        }

        Log.exiting(CLASSNAME, "finalize");
    }
}
