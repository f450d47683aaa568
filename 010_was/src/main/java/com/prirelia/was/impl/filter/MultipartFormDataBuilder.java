/*
 * Assembles a multipart/form-data request body from form fields so that it can be streamed as a
 * servlet input. The object has two phases. While it is under construction, fields, the boundary
 * and the encoding may be set. build() then lays out the body once, and after that only the length
 * and the stream can be read. Each mutator checks the phase through ensureUnderConstructing, and
 * each reader checks it through ensureBuilt. The body is not copied into one buffer: result
 * alternates encoded header byte arrays with the field objects themselves, and the stream reads
 * them in turn.
 */
package com.prirelia.was.impl.filter;

import com.prirelia.was.impl.fileupload.FileUploadException;
import com.prirelia.was.impl.fileupload.FormField;
import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletInputStream;

public class MultipartFormDataBuilder {

    private static final String CLASSNAME =
        MultipartFormDataBuilder.class.getName();

    private static final String CRLF = "\r\n";

    /**
     * Switches from false to true only at the end of a successful build and never switches back.
     */
    private boolean built;
    private List fields = new ArrayList();
    private String boundary;
    private String encoding;
    /**
     * The total body size in bytes: all header and delimiter bytes plus each field's declared
     * content length.
     */
    private long contentLength;
    /**
     * The parts in order: a byte[] of headers, then that field's FormField, repeated per field,
     * and finally a byte[] holding the closing delimiter.
     */
    private List result;
    /**
     * Created on the first request and then reused, so every caller shares one stream and its read
     * position.
     */
    private ServletInputStream resultStream;

    private void ensureUnderConstructing() {
        if (built) {
            Message msg = Message.get("00001");
            String text = msg.text("Already built.");
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new IllegalStateException(text);
        }
    }

    private void ensureBuilt() {
        if (!built) {
            Message msg = Message.get("00001");
            String text = msg.text(
                "Not built yet. Call build().");
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new IllegalStateException(text);
        }
    }

    public void addFormField(FormField field) {
        Log.entering(CLASSNAME, "addFormField");

        ensureUnderConstructing();

        if (field == null) {
            Message msg = Message.get("00002");
            String text = msg.text("field");
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new NullPointerException(text);
        }
        fields.add(field);

        Log.exiting(CLASSNAME, "addFormField");
    }

    /**
     * Checks each element as it goes. A null or non-FormField element throws
     * IllegalArgumentException, but the fields before it have already been added and stay added.
     */
    public void addFormFields(List fields) {
        Log.entering(CLASSNAME, "addFormFields");

        ensureUnderConstructing();

        if (fields == null) {
            Message msg = Message.get("00002");
            String text = msg.text("fields");
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new NullPointerException(text);
        }

        int n = fields.size();
        for (int i = 0; i < n; i++) {
            FormField field;
            try {
                field = (FormField) fields.get(i);
            } catch (ClassCastException e) {
                field = null;
            }
            if (field == null) {
                Message msg = Message.get("00004");
                String text = msg.text("fields");
                Log.MESSAGE.error(msg.id(), text);
                Log.TRACE.error(msg.id(), text);
                throw new IllegalArgumentException(text);
            }
            addFormField(field);
        }

        Log.exiting(CLASSNAME, "addFormFields");
    }

    /**
     * Null is accepted here. The check happens in build, which fails without a boundary.
     */
    public void setBoundary(String boundary) {
        ensureUnderConstructing();

        this.boundary = boundary;
    }

    public String getBoundary() {
        return boundary;
    }

    public void setCharacterEncoding(String encoding) {
        ensureUnderConstructing();

        this.encoding = encoding;
    }

    public String getEncoding() {
        return encoding;
    }

    /**
     * Resets result and contentLength first, so a retry after a failed build starts from scratch.
     */
    public void build()
        throws FileUploadException {

        Log.entering(CLASSNAME, "build");

        ensureUnderConstructing();

        if (boundary == null) {
            Message msg = Message.get("00358");
            String text = msg.text();
            Log.TRACE.error(msg.id(), text);
            throw new FileUploadException(text);
        }
        result = new ArrayList();
        contentLength = 0;
        StringBuffer sb = new StringBuffer();
        // With no fields the body is just CRLF followed by the closing delimiter. For the boundary
        // "xyz" that is "\r\n--xyz--\r\n", which is 11 bytes.
        if (fields.isEmpty()) {
            sb.append(CRLF);
        } else {
            int n = fields.size();
            for (int i = 0; i < n; i++) {
                FormField field = (FormField) fields.get(i);
                sb.append("--");
                sb.append(boundary);
                sb.append(CRLF);
                // For the name "a", the filename "f.txt" and the type "text/plain", the header
                // block is "--B\r\nContent-Disposition: form-data; name=\"a\";
                // filename=\"f.txt\"\r\nContent-Type: text/plain\r\n\r\n".
                sb.append("Content-Disposition: form-data");
                String name = field.getName();
                if (name == null) {
                    Message msg = Message.get("00001");
                    String text = msg.text(
                        "The form field has no name.");
                    Log.MESSAGE.error(msg.id(), text);
                    Log.TRACE.error(msg.id(), text);
                    throw new RuntimeException(text);
                }
                sb.append("; name=\"");
                sb.append(name);
                sb.append("\"");
                String filename = field.getFilename();
                if (filename != null) {
                    sb.append("; filename=\"");
                    sb.append(filename);
                    sb.append("\"");
                }
                sb.append(CRLF);
                String contentType = field.getContentType();
                if (contentType != null) {
                    sb.append("Content-Type: ");
                    sb.append(contentType);
                    sb.append(CRLF);
                }
                sb.append(CRLF);

                // The length is counted in encoded bytes, not characters, so multi-byte names add
                // more than one byte per character.
                byte[] bytes = getBytes(sb.toString());
                result.add(bytes);
                contentLength += bytes.length;

                // The field itself is stored, not its bytes. Its content is read only when the
                // stream reaches it.
                result.add(field);

                // The length must be known ahead of time, because the total is reported before any
                // content is read.
                long cl = field.getContentLength();
                if (cl == -1) {
                    Message msg = Message.get("00001");
                    String text = msg.text(
                        "contentLength not available.");
                    Log.MESSAGE.error(msg.id(), text);
                    Log.TRACE.error(msg.id(), text);
                    throw new RuntimeException(text);
                }
                contentLength += cl;

                // The CRLF that ends each field's content starts the next buffer, so it comes
                // before the next delimiter or before the closing one.
                sb = new StringBuffer();
                sb.append(CRLF);
            }
        }
        // The closing delimiter is the boundary with "--" on both sides, followed by CRLF.
        sb.append("--");
        sb.append(boundary);
        sb.append("--");
        sb.append(CRLF);
        byte[] bytes = getBytes(sb.toString());
        result.add(bytes);
        contentLength += bytes.length;

        // Set only after the whole body is laid out, so a failed build can be retried.
        built = true;

        Log.exiting(CLASSNAME, "build");
    }

    /**
     * Encodes with the configured encoding, or with the platform default when none is set. An
     * unknown encoding becomes a FileUploadException.
     */
    private byte[] getBytes(String s)
        throws FileUploadException {

        Log.entering(CLASSNAME, "getBytes");

        byte[] bytes;
        if (encoding != null) {
            try {
                bytes = s.getBytes(encoding);
            } catch (UnsupportedEncodingException e) {
                Message msg = Message.get("00350");
                String text = msg.text(encoding);
                Log.MESSAGE.error(msg.id(), text);
                Log.TRACE.error(msg.id(), text);
                throw new FileUploadException(text);
            }
        } else {
            bytes = s.getBytes();
        }

        Log.exiting(CLASSNAME, "getBytes");
        return bytes;
    }

    /**
     * Only valid after build. It returns the same total that the stream will deliver if each
     * field's content matches its declared length.
     */
    public long getContentLength() {
        ensureBuilt();
        return contentLength;
    }

    public ServletInputStream getServletInputStream() {
        Log.entering(CLASSNAME, "getServletInputStream");

        ensureBuilt();

        if (resultStream == null) {
            resultStream = new MultipartFormDataInputStream(result);
        }

        Log.exiting(CLASSNAME, "getServletInputStream");
        return resultStream;
    }
}
