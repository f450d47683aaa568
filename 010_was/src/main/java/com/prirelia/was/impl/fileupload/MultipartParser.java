/*
 * Reads a multipart/form-data body from an input stream one part at a time, using a state machine
 * over PREAMBLE, AFTER_BOUNDARY, INSIDE_CONTENT and EPILOGUE. The caller loops on nextPart, which
 * skips the preamble and parses the part headers. The field name, filename and content type are
 * then read through the getters, and read is called until it returns -1 before the next part is
 * requested. All input passes through one shared byte buffer whose unread bytes are
 * buffer[pos..count). fillBuffer refills it, and the skip and copy methods match the delimiter
 * against it. Malformed input ends in a FileUploadException after the message is logged.
 */
package com.prirelia.was.impl.fileupload;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

class MultipartParser {
    private static final String CLASSNAME =
        MultipartParser.class.getName();

    /**
     * PREAMBLE is before the first boundary, AFTER_BOUNDARY is just past a boundary, and
     * INSIDE_CONTENT is while a part body is being read. EPILOGUE comes after the closing
     * boundary, where nextPart only returns false.
     */
    private static final int PREAMBLE = 0;
    private static final int AFTER_BOUNDARY = 1;
    private static final int INSIDE_CONTENT = 2;
    private static final int EPILOGUE = 3;

    private int state = PREAMBLE;
    private InputStream in;
    /**
     * CRLF + "--" + boundary is the sequence that ends a part's content. Its slices from index 2
     * give "--" and "--" + boundary.
     */
    private byte[] delimiter;
    private String encoding;

    /**
     * Unread data lives in buffer[pos, count), and every consuming method advances pos.
     */
    private byte[] buffer;
    private int count;
    private int pos;

    private String formFieldName;
    private String formFieldFilename;
    private String mimePartContentType;

    MultipartParser(InputStream in, byte[] boundary, String encoding) {
        Log.entering(CLASSNAME, "MultipartParser");

        this.in = in;

        // For a 5-byte boundary the delimiter is 9 bytes: '\r', '\n', '-', '-', then the boundary.
        this.delimiter = new byte[4 + boundary.length];
        this.delimiter[0] = '\r';
        this.delimiter[1] = '\n';
        this.delimiter[2] = '-';
        this.delimiter[3] = '-';
        System.arraycopy(boundary, 0, this.delimiter, 4, boundary.length);

        this.encoding = encoding;

        // The buffer is at least 2048 bytes and never smaller than the delimiter. So the largest
        // request, skipDelimiter's delimiter.length, always fits and the size check in fillBuffer
        // is not reached.
        this.buffer = new byte[Math.max(2048, this.delimiter.length)];
        this.count = 0;
        this.pos = 0;

        Log.exiting(CLASSNAME, "MultipartParser");
    }

    /**
     * Ensures at least least unread bytes or fails. A request larger than the whole buffer is
     * rejected with an unchecked exception. Reaching end of stream with fewer bytes is reported as
     * a malformed message.
     */
    private void fillBuffer(int least)
            throws FileUploadException, IOException {
        Log.entering(CLASSNAME, "fillBuffer");

        if (this.buffer.length < least) {
            Message msg = Message.get("00001");
            String text = msg.text("Requested size too large. size=" + least);
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new RuntimeException(text);
        }

        // Unread bytes move to the front only when the space after pos is too small. For example,
        // with pos 2040, count 2046 and least 9 in a 2048 buffer, the 6 unread bytes move to 0..5
        // and count becomes 6.
        if (this.buffer.length - this.pos < least) {
            int dst = 0;
            for (int src = this.pos;
                    src < this.count; src++) {
                this.buffer[dst] = this.buffer[src];
                dst++;
            }
            this.count -= this.pos;
            this.pos = 0;
        }

        // Keeps reading until the buffer is full or the stream ends, so one call may wait for the
        // whole free space, not only for least bytes.
        int len = this.buffer.length - this.count;
        while (len > 0) {
            int n = this.in.read(this.buffer, this.count, len);
            if (n < 0) {
                break;
            }
            len -= n;
            this.count += n;
        }

        if ((this.count - this.pos) < least) {
            /* Unexpected EOF */
            errorIllegalMultipartMessageFormat();
        }

        Log.exiting(CLASSNAME, "fillBuffer");
    }

    /**
     * Compares length bytes of bytes, from offset, with the unread data, and consumes them only on
     * a full match. On a mismatch pos stays put, so the caller can try another pattern. Too few
     * bytes left in the stream raises a malformed-message error rather than returning false.
     */
    private boolean skip(byte[] bytes, int offset, int length)
            throws FileUploadException, IOException {
        Log.entering(CLASSNAME, "skip");

        boolean result = false;

        if ((this.count - this.pos) < length) {
            fillBuffer(length);
        }

        int i = 0;
        while (i < length) {
            if (this.buffer[this.pos+i] != bytes[offset+i]) {
                break;
            }
            i++;
        }

        if (i == length) {
            result = true;
            this.pos += length;
        }

        Log.exiting(CLASSNAME, "skip");
        return result;
    }

    private boolean skipDelimiter() throws FileUploadException, IOException {
        return skip(this.delimiter, 0, this.delimiter.length);
    }

    private boolean skipDoubleDash() throws FileUploadException, IOException {
        return skip(this.delimiter, 2, 2);
    }

    private boolean skipDashBoundary() throws FileUploadException, IOException {
        return skip(this.delimiter, 2, this.delimiter.length-2);
    }

    /**
     * Consumes and discards bytes through the next CR LF inclusive. End of stream before it is a
     * malformed message.
     */
    private void skipUptoCRLF() throws FileUploadException, IOException {
        Log.entering(CLASSNAME, "skipUptoCRLF");

        // prev starts at -1 on each call, so an LF at the current position is never paired with a
        // CR consumed earlier.
        int prev = -1;

        while (true) {
            if (this.pos == this.count) {
                fillBuffer(1);
            }
            int cur = this.buffer[this.pos++] & 0xff;

            if ((cur == '\n') && (prev == '\r')) {
                /* Found CRLF. */
                break;
            }

            prev = cur;
        }

        Log.exiting(CLASSNAME, "skipUptoCRLF");
    }

    /**
     * Moves to the next part and returns true with its header values set, or false once a closing
     * "--" follows a boundary. Later calls keep returning false. Calling it while a part's content
     * is unread throws IllegalStateException, so read must have returned -1 first.
     */
    boolean nextPart() throws FileUploadException, IOException {
        Log.entering(CLASSNAME, "nextPart");

        boolean result = false;

        // These are cleared first, so a false return leaves all three getters at null.
        this.formFieldName = null;
        this.formFieldFilename = null;
        this.mimePartContentType = null;

        if (this.state == INSIDE_CONTENT) {
            /* Unexpected. */
            Message msg = Message.get("00001");
            String text = msg.text("Bad state. state=" + this.state);
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new IllegalStateException(text);

        } else if (this.state == PREAMBLE) {
            /*
             * Skip preamble lines until a line starts with
             * "--" + boundary.
             */
            while (true) {
                // Each line is checked for "--" + boundary without a leading CRLF, since the body
                // may start with it directly. Each line that does not match is discarded whole.
                boolean dashBoundaryExists = skipDashBoundary();
                if (dashBoundaryExists) {
                    this.state = AFTER_BOUNDARY;
                    break;
                } else {
                    skipUptoCRLF();
                }
            }
        }

        if (this.state == AFTER_BOUNDARY) {
            // After a boundary, "--" closes the body. Otherwise the rest of that boundary line is
            // discarded and the part headers follow on the next line.
            boolean doubleDashExists = skipDoubleDash();
            if (doubleDashExists) {
                /* Found double dash ("--"). Epilogue exists. */
                this.state = EPILOGUE;
                /* Do not need skip epilogue. */

            } else {
                /* Found mime-part. */
                skipUptoCRLF();
                parseMimePartHeaders();
                result = true;

                // If "--" + boundary directly follows the blank line that ends the headers, the
                // part is empty and the state stays AFTER_BOUNDARY. Otherwise read takes over, and
                // an empty part followed by the usual CRLF delimiter gives -1 on the first read.
                boolean dashBoundaryExists = skipDashBoundary();
                if (dashBoundaryExists) {
                    /* The part contains empty content. */
                    this.state = AFTER_BOUNDARY;
                } else {
                    /* The part contains non-empty content. */
                    this.state = INSIDE_CONTENT;
                }
            }
        }

        Log.exiting(CLASSNAME, "nextPart");
        return result;
    }

    String getFormFieldName() {
        return this.formFieldName;
    }

    String getFormFieldFilename() {
        return this.formFieldFilename;
    }

    String getMimePartContentType() {
        return this.mimePartContentType;
    }

    /**
     * Copies up to length content bytes into dest and returns the count. It returns -1 at the end
     * of the part or when no part is open, and 0 for a length of 0. A CRLF is content unless the
     * full delimiter follows it.
     */
    int read(byte[] dest, int offset, int length)
            throws FileUploadException, IOException {
        Log.entering(CLASSNAME, "read");

        int result;

        if (this.state != INSIDE_CONTENT) {
            result = -1;
        } else {
            int n;
            int rest = length;
            while (rest > 0) {
                n = readBeforeCRLF(dest, offset, rest);
                offset += n;
                rest -= n;
                if (rest <= 0) {
                    break;
                }

                // At a CRLF, a full delimiter match is consumed and ends the part, even if bytes
                // were already copied in this call. Those bytes are returned now, and -1 comes on
                // the next call.
                boolean delimiterExists = skipDelimiter();
                if (delimiterExists) {
                    this.state = AFTER_BOUNDARY;
                    break;

                } else if (rest >= 2) {
                    dest[offset++] = '\r';
                    dest[offset++] = '\n';
                    rest -= 2;
                    this.pos += 2;

                } else {
                    dest[offset++] = '\r';
                    rest -= 1;
                    this.pos += 1;
                }
            }

            result = length - rest;
            // Zero bytes for a non-zero request can only mean the delimiter was found at once, so
            // it is reported as end of part.
            if ((result == 0) && (length > 0)) {
                /* Reached the end of the part content. */
                result = -1;
            }
        }

        Log.exiting(CLASSNAME, "read");
        return result;
    }

    /**
     * Copies bytes up to the next CRLF (not included).
     *
     * @return number of bytes copied. 0 means a CRLF is at the current position.
     */
    private int readBeforeCRLF(byte[] dest, int offset, int length)
            throws FileUploadException, IOException {
        Log.entering(CLASSNAME, "readBeforeCRLF");

        int rest = length;
        while (rest > 0) {
            if ((this.count - this.pos) < 2) {
                fillBuffer(2);
            }

            int b1 = this.buffer[this.pos] & 0xff;
            if (b1 == '\r') {
                int b2 = this.buffer[this.pos+1] & 0xff;
                if (b2 == '\n') {
                    break;
                }
            }

            dest[offset++] = (byte)b1;
            rest -= 1;
            this.pos += 1;
        }

        int n = length - rest;

        Log.exiting(CLASSNAME, "readBeforeCRLF");
        return n;
    }

    /**
     * Reads header lines up to the blank line and keeps only Content-Disposition and Content-Type,
     * matching their names in any case; other headers are dropped. A line without ':' is rejected.
     */
    private void parseMimePartHeaders() throws FileUploadException, IOException {
        Log.entering(CLASSNAME, "parseMimePartHeaders");

        String field;
        int colon;
        String name;
        String value;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while (true) {
            field = getMimePartHeaderField(baos);
            if (field.length() == 0) {
                /* "\r\n" detected. */
                break;
            }
            colon = field.indexOf(':');
            if (colon < 0) {
                /* Bad header! */
                errorIllegalMimePartHeaders();
            }
            name = ImplUtils.trim(field.substring(0, colon)).toLowerCase();
            // The value still has its leading space here; the disposition parser and trim remove
            // it.
            value = field.substring(colon+1);
            if (name.equals("content-disposition")) {
                parseMimePartContentDisposition(value);
            } else if (name.equals("content-type")) {
                // A repeated Content-Type replaces the earlier one.
                this.mimePartContentType = ImplUtils.trim(value);
            } else {
                /* Ignore. */
            }
        }

        // This is checked only after all headers are read, so Content-Disposition may appear
        // anywhere in the block.
        if (this.formFieldName == null) {
            /* Bad header! */
            Message msg = Message.get("00304");
            String text = msg.text();
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new FileUploadException(text);
        }

        Log.exiting(CLASSNAME, "parseMimePartHeaders");
    }

    /**
     * @param baos work area
     * 
     * @return field string. (Trailing CRLF is chopped.)
     */
    private String getMimePartHeaderField(ByteArrayOutputStream baos)
            throws FileUploadException, IOException {
        Log.entering(CLASSNAME, "getMimePartHeaderField");

        baos.reset();

        while (true) {
            if ((this.count - this.pos) < 3) {
                fillBuffer(3);
            }

            int b1 = this.buffer[this.pos] & 0xff;
            if (b1 == '\r') {
                int b2 = this.buffer[this.pos+1] & 0xff;
                if (b2 == '\n') {
                    if (baos.size() == 0) {
                        /* Empty line! */
                        this.pos += 2;

                    } else {
                        int b3 = this.buffer[this.pos+2] & 0xff;
                        if ((b3 == ' ') || (b3 == '\t')) {
                            /*
                             * CR LF (SP|HT):
                             * Sequence over lines is allowed.
                             */
                            baos.write(this.buffer, this.pos, 3);
                            this.pos += 3;
                            continue;
                        }
                        /* CRLF */
                        this.pos += 2;
                    }
                    break;
                }
            }
            baos.write(b1);
            this.pos += 1;
        }

        String result;
        // Bytes are decoded with the given charset name, or with the platform default when none
        // was given. An unknown name is reported as a FileUploadException.
        if (this.encoding != null) {
            /* Encode specified. */
            try {
                result = baos.toString(this.encoding);
            } catch (UnsupportedEncodingException e) {
                Message msg = Message.get("00350");
                String text = msg.text(this.encoding);
                Log.MESSAGE.error(msg.id(), text);
                Log.TRACE.error(msg.id(), text);
                throw new FileUploadException(text);
            }
        } else {
            /* No encode specified. */
            result = baos.toString();
        }

        Log.exiting(CLASSNAME, "getMimePartHeaderField");
        return result;
    }

    /**
     * Requires the main token to be form-data in any case, plus a name parameter. filename is
     * optional and stays null when absent. The main token is read with get(null) because the
     * parameter map stores it under the null key. Each error helper always throws, so no step
     * after a failed check runs with a null map or name.
     */
    private void parseMimePartContentDisposition(String contentDisposition)
            throws FileUploadException {
        Log.entering(CLASSNAME, "parseMimePartContentDisposition");

        Map<String,String> params =
            ImplUtils.parseHeaderValueParameters(contentDisposition);
        if (params == null) {
            /* Bad header! */
            errorIllegalContentDisposition(contentDisposition);
        }

        String value = params.get(null);
        if (value != null) {
            value = value.toLowerCase();
        }
        if ("form-data".equals(value) == false) {
            /* Bad header! */
            errorIllegalContentDisposition(contentDisposition);
        }

        this.formFieldName = params.get("name");
        if (this.formFieldName == null) {
            /* Bad header! */
            errorIllegalContentDisposition(contentDisposition);
        }

        this.formFieldFilename = params.get("filename");

        Log.exiting(CLASSNAME, "parseMimePartContentDisposition");
    }

    /**
     * The three helpers log the same text to both the message and trace logs, then throw. None
     * returns normally, which lets callers treat a failed check as the end of processing.
     */
    private static void errorIllegalMultipartMessageFormat()
            throws FileUploadException {
        Message msg = Message.get("00302");
        String text = msg.text();
        Log.MESSAGE.error(msg.id(), text);
        Log.TRACE.error(msg.id(), text);
        throw new FileUploadException(text);
    }

    private static void errorIllegalMimePartHeaders()
            throws FileUploadException {
        Message msg = Message.get("00303");
        String text = msg.text();
        Log.MESSAGE.error(msg.id(), text);
        Log.TRACE.error(msg.id(), text);
        throw new FileUploadException(text);
    }

    private static void errorIllegalContentDisposition(String value)
            throws FileUploadException {
        Message msg = Message.get("00305");
        String text = msg.text(value);
        Log.MESSAGE.error(msg.id(), text);
        Log.TRACE.error(msg.id(), text);
        throw new FileUploadException(text);
    }
}
