/*
 * The form-field base class stores a field's name, filename, content type and declared length, and
 * turns the byte stream that each subclass supplies into byte arrays and strings. getBytes opens a
 * new stream from getInputStream and reads exactly getContentLength() bytes from it, and both
 * getString variants decode that array. A subclass that overrides none of these must have
 * setContentLength called with the real size before any of them is read, because the default
 * length of -1 marks the size as unknown.
 */
package com.prirelia.was.impl.fileupload.formfield;

import com.prirelia.was.impl.fileupload.FormField;
import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public abstract class AbstractFormField implements FormField {
    private static final String CLASSNAME =
        AbstractFormField.class.getName();

    private String name;

    private String filename;

    private String contentType;

    /**
     * -1 means the size is unknown; the multipart builder refuses to write a field whose length is
     * still -1.
     */
    private long contentLength = -1;

    protected AbstractFormField() {
    }

    public abstract InputStream getInputStream() throws IOException;

    /**
     * Sizes the array from contentLength rather than from the stream, so the declared length must
     * match the content. With contentLength 10 and reads returning 6 and then 4, off ends at 10
     * and rest at 0.
     */
    public byte[] getBytes()
        throws IOException {

        Log.entering(CLASSNAME, "getBytes");

        InputStream in = getInputStream();

        if (contentLength > Integer.MAX_VALUE) {
            Message msg = Message.get("00354");
            String text = msg.text(new Long(contentLength).toString());
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new IndexOutOfBoundsException(text);
        }
        byte[] buf = new byte[(int) contentLength];

        try {
            int off = 0;
            int rest = (int) contentLength;
            int n;
            // A single read may return fewer bytes than asked for, so the loop keeps reading until
            // rest reaches zero or the stream ends.
            while (rest > 0) {
                n = in.read(buf, off, rest);
                if (n < 0) {
                    break;
                }
                off += n;
                rest -= n;
            }
            // The stream ended before the declared length was reached. The finally block still
            // closes the stream before the exception propagates.
            if (rest != 0) {
                Message msg = Message.get("00355");
                String text = msg.text();
                Log.TRACE.error(msg.id(), text);
                throw new IllegalStateException(text);
            }
        } finally {
            in.close();
        }
        Log.exiting(CLASSNAME, "getBytes");
        return buf;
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
        byte[] buf = getBytes();
        String result = new String(buf, encoding);

        Log.exiting(CLASSNAME, "getString(String)");
        return result;
    }

    /**
     * Decodes with the platform default charset, so the result can differ between hosts for
     * non-ASCII content.
     */
    public String getString()
        throws IOException {

        Log.entering(CLASSNAME, "getString()");

        byte[] buf = getBytes();
        String result = new String(buf);

        Log.exiting(CLASSNAME, "getString()");

        return result;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Any non-null filename counts, including an empty one.
     */
    public boolean isFile() {
        return filename != null;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public long getContentLength() {
        return contentLength;
    }

    /**
     * By default there is nothing to release. Subclasses that hold storage override this.
     */
    public void delete() {
    }
}
