/*
 * Copies content into a servlet output stream from a file, from an input stream, or from a
 * generated HTML status page. The file and status overloads open a stream, delegate to the stream
 * overload and close it in finally, so it closes even when copying fails. The caller's output
 * stream is never closed here. Read errors come out wrapped as InputStreamReadException, while
 * write errors pass through unchanged.
 */
package com.elbelio.software.web.contents;

import com.elbelio.software.web.tools.WebContainerUtils;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;

import javax.servlet.ServletOutputStream;

public class ResponseSender {

    private static final int BUF_SIZE = 2048;

    /**
     * Each argument appears twice, once in the title and once in the H1, so the status code and
     * reason phrase show in both places.
     */
    private static MessageFormat htmlFormat =
        new MessageFormat("<HTML><HEAD>\r\n<TITLE>" +
                            "{0} {1}" +
                          "</TITLE>\r\n</HEAD><BODY>\r\n" +
                          "<H1>{0} {1}</H1>\r\n" +
                          "</BODY></HTML>");

    public void send(String file, ServletOutputStream out)
        throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            send(in, out);
        } finally {
            in.close();
        }
    }

    public void send(int status, ServletOutputStream out)
        throws IOException {

        // Only the redirect statuses get a phrase. For 404 the phrase is "", so the page shows
        // "404 " with a trailing space.
        String reasonPhrase = getReasonPhrase(status);

        Object[] args = { Integer.toString(status), reasonPhrase };
        String html = htmlFormat.format(args);
        // ISO-8859-1 encodes one byte per character of the generated page.
        InputStream in = new ByteArrayInputStream(html.getBytes("ISO-8859-1"));
        try {
            send(in, out);
        } finally {
            in.close();
        }
    }

    public void send(InputStream in, ServletOutputStream out)
        throws IOException {

        byte[] buffer = new byte[BUF_SIZE];
        int len = 0;

        // Copies in 2048-byte chunks until read returns -1; a read of 0 bytes writes nothing and
        // loops again.
        while (true) {
            try {
                len = in.read(buffer);
            } catch (IOException e) {
                // initCause returns Throwable, hence the cast; the original IOException stays
                // reachable as the cause.
                throw (InputStreamReadException)
                    new InputStreamReadException().initCause(e);
            }
            if (len == -1) {
                break;
            }
            out.write(buffer, 0, len);
        }
    }

    /**
     * Covers 300-303, 305 and 307; the message text comes from WebContainerUtils.getStatusMessage.
     */
    private String getReasonPhrase(int status) {
        String ret = "";
        switch (status) {
            case 300 :              //Multiple Choices
            case 301 :              //Moved Permanently
            case 302 :              //Found
            case 303 :              //See Other
            case 305 :              //Use Proxy
            case 307 :              //Temporary Redirect
                ret = WebContainerUtils.getStatusMessage(status);
                break;
        }
        return ret;
    }
}
