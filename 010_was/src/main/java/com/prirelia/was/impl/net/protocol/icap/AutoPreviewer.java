package com.prirelia.was.impl.net.protocol.icap;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;
import com.prirelia.was.impl.net.icap.Headers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class performs preview that the client was told to do
 * by using auto preview mode.
 */
class AutoPreviewer {
    private static final String CLASSNAME
        = AutoPreviewer.class.getName();
    
    /**
     * ICAP client used for preview.
     */
    private IcapClient icapClient;

    /**
     * the original stream whose data is sent as preview and body.
     */
    private InputStream autoPreviewInput;

    /**
     * the response code after performing auto preview.
     */
    private int responseCode;

    /**
     * the response message after performing auto preview.
     */
    private String responseMessage;

    /**
     * the headers in preview response.
     */
    private Headers responseHeaders;

    /**
     * the modified headers in HTTP Request.
     */
    private Headers modifiedHttpRequestHeaders;

    /**
     * the modified headers in HTTP Response.
     */
    private Headers modifiedHttpResponseHeaders;

    /**
     * the body of the response.
     */
    private InputStream responseInput;

    /**
     * Create a new instance of AutoPreviewer.
     *
     * @param icapClient - the ICAP client used for preview
     * @param autoPreviewInput - the data which must be sent as preview,
     * and opened input stream
     */
    public AutoPreviewer(IcapClient icapClient, InputStream autoPreviewInput) {
        Log.entering(CLASSNAME, "AutoPreviewer");
        this.icapClient = icapClient;
        this.autoPreviewInput = autoPreviewInput;
        Log.exiting(CLASSNAME, "AutoPreviewer");
    }

    /**
     * Do preview in behaviour of automatic preview.
     *
     * @exception IOException - if an I/O error occurs.
     */
    public void doAutoPreview() throws IOException {
        Log.entering(CLASSNAME, "doAutoPreview");
        // The preview length must be at least 0 here; with -1 the buffer below has size 0, and
        // with Integer.MAX_VALUE the +1 overflows.
        int previewLength = icapClient.getPreviewLength();

        // buf is the stub HTTP body (preview).
        byte[] buf = new byte[previewLength + 1];

        // One byte beyond the preview length is read so the code can tell whether more data
        // follows without knowing the stream length.
        int count = fill(autoPreviewInput, buf);

        OutputStream output = icapClient.getOutputStream();
        // count > previewLength means the input is longer than the preview; doPreview(true)
        // reports that more data follows.
        if (count > previewLength) {
            output.write(buf, 0, previewLength);

            // Now output data equals previewLength.
            icapClient.doPreview(true);
        }
        else {
            output.write(buf, 0, count);

            // No extra data
            icapClient.doPreview(false);
        }

        responseCode = icapClient.getResponseCode();
        // A 204 answer with no 204 allowed is handled locally: the request's own headers and body
        // are handed back as if unchanged.
        if (responseCode == 204) {
            if (!icapClient.getNoContentResponseAllowed()) {
                String method = icapClient.getRequestMethod();
                Encapsulation enc = icapClient.getRequestEncapsulation();
                if (method.equals("REQMOD")) {
                    modifiedHttpRequestHeaders = enc.getHttpRequestHeaders();
                    modifiedHttpResponseHeaders = null;
                }
                else if (method.equals("RESPMOD")) {
                    modifiedHttpRequestHeaders = null;
                    modifiedHttpResponseHeaders = enc.getHttpResponseHeaders();
                }

                // Make responseInput from buf if 'no content' was responded.
                responseInput = new NoContentResponseInputStream(
                    new ByteArrayInputStream(buf, 0, count), autoPreviewInput);
            }
        }
        else {
            if (responseCode == 100) {
                // The extra byte held back by the look-ahead must be sent before the remaining
                // data, or the body is sent out of order.
                if (count > previewLength) {
                    // Write the extra data before writing further data.
                    output.write(buf, previewLength, count - previewLength);
                }

                // Make room for following data.
                if (buf.length < 8192) {
                    buf = new byte[8192];
                }

                // Write the rest.
                while (true) {
                    int n = fill(autoPreviewInput, buf);
                    // fill returns 0 only at end of stream, as long as the buffer is not empty.
                    if (n == 0) {
                        break;
                    }
                    output.write(buf, 0, n);
                }

                icapClient.doResponse();
            }

            // Create responseInput after reading response data
            Encapsulation enc = icapClient.getResponseEncapsulation();
            if (enc != null) {
                modifiedHttpRequestHeaders = enc.getHttpRequestHeaders();
                modifiedHttpResponseHeaders = enc.getHttpResponseHeaders();
            }
            responseInput = icapClient.getInputStream();
        }
        // The code is read again because doResponse may have changed the code after the 100
        // answer.
        responseCode = icapClient.getResponseCode();
        responseMessage = icapClient.getResponseMessage();
        responseHeaders = icapClient.getResponseHeaders();
        Log.exiting(CLASSNAME, "doAutoPreview");
    }

    /**
     * returns the response code after auto preview.
     *
     * @return the response code
     */
    public int getResponseCode() {
        return responseCode;
    }
    
    /**
     * returns the response message after auto preview.
     *
     * @return the response message, <code>null</code> will be returned
     * if it was not done yet.
     */
    public String getResponseMessage() {
        return responseMessage;
    }

    /**
     * Returns the headers included in the preview response.
     *
     * @return the headers, <code>null</code> if it has no headers.
     */
    public Headers getResponseHeaders() {
        return responseHeaders;
    }

    /**
     * Returns the modified headers in HTTP Request.
     *
     * @return the modified headers in HTTP Request, or <code>null</code>
     */
    public Headers getModifiedHttpRequestHeaders() {
        return modifiedHttpRequestHeaders;
    }

    /**
     * Returns the modified headers in HTTP Response.
     *
     * @return the modified headers in HTTP Response, or <code>null</code>
     */
    public Headers getModifiedHttpResponseHeaders() {
        return modifiedHttpResponseHeaders;
    }

    /**
     * Returns the stream of the response content.
     *
     * @return the stream of response content
     */
    public InputStream getResponseInput() {
        return responseInput;
    }

    /**
     * Fill buf with the data from in.
     *
     * @param in - InputStream which provides data
     * @param buf - the buffer which is filled with data from in
     * @returns the length of buf that was filled
     * @exception IOException if I/O error occurs
     */
    private static int fill(InputStream in, byte[] buf) throws IOException {
        Log.entering(CLASSNAME, "fill");
        int off = 0;
        int rest = buf.length;
        // This keeps reading until the buffer is full or the stream ends; a short read alone does
        // not stop it.
        while (rest > 0) {
            int n = in.read(buf, off, rest);
            if (n < 0) {
                break;
            }
            off += n;
            rest -= n;
        }
        int result = buf.length - rest;
        Log.exiting(CLASSNAME, "fill");
        return result;
    }

// //////////////////
// /// INNER CLASS ///
// //////////////////

    /**
     * The InputStream returned when 'no content' was responded.
     * <p>
     * This class reads from in1 (the data already read for preview)
     * first, and then from in2 (the rest of the auto preview input).
     */
    static class NoContentResponseInputStream extends InputStream {
        private static final String CLASSNAME
            = NoContentResponseInputStream.class.getName();

        /**
         * the stream which is read first. 
         */
        private InputStream in1;

        /**
         * the stream that follows in1.
         */
        private InputStream in2;

        /**
         * Create a new instance of this class.
         * in1 is read first and in2 is for the succeeding data. 
         */
        public NoContentResponseInputStream(InputStream in1, InputStream in2) {
            this.in1 = in1;
            this.in2 = in2;
        }

        /**
         * Ensure in1 is not null.
         * @exception IOException if InputStream is closed
         */
        private void ensureOpen() throws IOException {
            if (in1 == null) {
                Message msg = Message.get("00020");
                String text = msg.text();
                Log.MESSAGE.error(msg.id(), text);
                Log.TRACE.error(msg.id(), text);
                throw new IOException(text);
            }
        }
        
        /**
         * Read data from the stream.
         * 
         * @returns the byte read, or -1 if EOF is reached.
         * @exception IOException if an I/O error occurs.
         */
        public synchronized int read() throws IOException {
            ensureOpen();
            int n = in1.read();
            // When in1 is used up, in2 takes its place once; after that, end of stream is
            // returned.
            if (n < 0 && in2 != null) {
                in1 = in2;
                in2 = null;
                n = in1.read();
            }
            return n;
        }

        /**
         * Read data from the stream.
         * Fewer bytes than len are read only when the end of
         * the stream is reached.
         * 
         * @returns the actual number of bytes read, or -1 if the end of
         * the stream is reached.
         * @exception IOException if an I/O error occurs.
         */
        public synchronized int read(byte b[], int off, int len) 
                throws IOException {
            ensureOpen();
            ImplUtils.checkNullAndRange(b, off, len);

            int rest = len;
            while (rest > 0) {
                int n = in1.read(b, off, rest);
                if (n >= 0) {
                    off += n;
                    rest -= n;
                }
                else {
                    if (in2 != null) {
                        in1 = in2;
                        in2 = null;
                    }
                    else {
                        break;
                    }
                }
            }
            int result = len - rest;
            // -1 is returned only when both streams are used up and len > 0; a len of 0 returns 0.
            if (result == 0 && len > 0) {
                result = -1;
            }
            return result;

        }
        
        /**
         * Return the number of bytes that can be read from the
         * current underlying stream without blocking.
         * 
         * @exception IOException if an I/O error occurs.
         */        
        public synchronized int available() throws IOException {
            ensureOpen();
            return in1.available();            
        }
        
        /**
         * Closing the stream.
         * in other words, reference of in1 and in2 are null.
         * The underlying streams are not closed.
         */
        public void close() {
            // Setting in1 to null makes every later read throw an IOException through ensureOpen.
            in1 = null;
            in2 = null;
        }
    }
}
