/*
 * A form field held entirely in memory. The constructor copies the array, and each reader works
 * from that copy. After delete the content is gone and every read fails with an IOException. The
 * constructor does not set the inherited length, so it stays -1 unless setContentLength is called.
 */
package com.prirelia.was.impl.fileupload.formfield;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class MemoryFormField extends AbstractFormField {

    private static final String CLASSNAME =
        MemoryFormField.class.getName();

    /**
     * Null only after delete. Every reading method checks this through ensureExisting.
     */
    private byte[] bytes;

    public MemoryFormField(byte[] bytes) {
        Log.entering(CLASSNAME, "MemoryFormField");

        if (bytes == null) {
            Message msg = Message.get("00002");
            String text = msg.text("bytes");
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new NullPointerException(text);
        }
        // Copies the array so that later changes to the caller's array do not alter the field.
        this.bytes = (byte[]) bytes.clone();

        Log.exiting(CLASSNAME, "MemoryFormField");
    }

    public InputStream getInputStream()
        throws IOException {

        Log.entering(CLASSNAME, "getInputStream");

        ensureExisting();
        // The stream reads the internal array directly, with no copy, so its cost does not depend
        // on the size.
        InputStream result = new ByteArrayInputStream(bytes);

        Log.exiting(CLASSNAME, "getInputStream");
        return result;
    }

    public byte[] getBytes()
        throws IOException {

        Log.entering(CLASSNAME, "getBytes");

        ensureExisting();
        // Returns a copy, so a caller changing the result cannot change what later reads see.
        byte[] result = (byte[]) bytes.clone();

        Log.exiting(CLASSNAME, "getBytes");
        return result;
    }

    public String getString(String encoding)
        throws UnsupportedEncodingException, IOException {

        Log.entering(CLASSNAME, "getString(String)");

        if (encoding == null) {
            Message msg = Message.get("00002");
            String text = msg.text("encoding");
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new NullPointerException(text);
        }

        ensureExisting();

        // Decodes the stored bytes directly rather than going through getBytes, which avoids an
        // extra copy.
        String result = new String(bytes, encoding);

        Log.exiting(CLASSNAME, "getString(String)");
        return result;

    }

    public String getString()
        throws IOException {

        Log.entering(CLASSNAME, "getString()");

        ensureExisting();

        // Uses the platform default charset.
        String result = new String(bytes);

        Log.exiting(CLASSNAME, "getString()");
        return result;
    }

    /**
     * Only drops the reference. Any stream already returned keeps reading the old bytes.
     */
    public void delete() {
        Log.entering(CLASSNAME, "delete");

        this.bytes = null;

        Log.exiting(CLASSNAME, "delete");
    }

    /**
     * The guard shared by every reading method. It turns a field that has been deleted into an
     * IOException instead of a NullPointerException.
     */
    private void ensureExisting()
        throws IOException {

        Log.entering(CLASSNAME, "ensureExisting");

        if (bytes == null) {
            Message msg = Message.get("00356");
            String text = msg.text();
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new IOException(text);
        }
        Log.exiting(CLASSNAME, "ensureExisting");
    }
}
