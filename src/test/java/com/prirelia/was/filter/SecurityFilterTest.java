/*
 * Drives SecurityFilter with java.lang.reflect.Proxy objects for FilterConfig, ServletContext,
 * HttpServletRequest and HttpServletResponse, each built by fake from a method-name map. init
 * starts the filter from init parameters, upload builds a one-field multipart POST, and
 * FieldReadingChain records the fields the filter passes on. The tests cover a plain field, the
 * max-field-size limit, and a virus check. In that test the filter talks ICAP to serveIcap, run on
 * threads inside the test, and answers 403 instead of calling the chain.
 */
package com.prirelia.was.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.prirelia.was.impl.fileupload.TooLargeFieldException;
import com.prirelia.was.impl.filter.MultipartFormDataRequest;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The security filter parses a multipart/form-data upload into form fields and hands the parsed
 * request down the filter chain.
 */
public class SecurityFilterTest {

    /**
     * Each part is opened by "--" plus this value, and the body is closed by "--", this value,
     * then "--".
     */
    private static final String BOUNDARY = "----part";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SecurityFilter filter;

    /** A stand-in of the container's object: answers the listed methods, -1, false or null to the rest. */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, final Map<String, Object> answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) {
                // Answers are looked up by method name alone, so overloads share one answer, and
                // an explicit entry wins over the getInitParameter rule below.
                if (answers.containsKey(m.getName())) {
                    return answers.get(m.getName());
                }
                // getInitParameter("temp-dir") reads the entry "init:temp-dir", which is how init
                // passes parameter values.
                if (m.getName().equals("getInitParameter")) {
                    return answers.get("init:" + args[0]);
                }
                Class<?> r = m.getReturnType();
                // Every other method returns -1 for int, false for boolean and null for all other
                // return types.
                return r == int.class ? Integer.valueOf(-1) : r == boolean.class ? Boolean.FALSE : null;
            }
        });
    }

    private void init(String maxFieldSize) throws Exception {
        init(maxFieldSize, null);
    }

    /** Starts the filter; with a virus check configuration file when virusCheckConfig is given. */
    private void init(String maxFieldSize, String virusCheckConfig) throws Exception {
        // The filter config answers getServletContext with an empty-map proxy and lists temp-dir
        // and max-field-size as its parameter names. It adds the virus check file parameter only
        // when one is given.
        Map<String, Object> config = new HashMap<String, Object>();
        config.put("getServletContext", fake(ServletContext.class, new HashMap<String, Object>()));
        List<String> names = new ArrayList<String>(
                Arrays.asList("temp-dir", "max-field-size"));
        if (virusCheckConfig != null) {
            names.add("virus-check-config.file-system");
            config.put("init:virus-check-config.file-system", virusCheckConfig);
        }
        // One Enumeration is created and returned as is, so a second call to getInitParameterNames
        // would find it already used up.
        config.put("getInitParameterNames", Collections.enumeration(names));
        config.put("init:temp-dir", tmp.getRoot().getPath());
        config.put("init:max-field-size", maxFieldSize);
        filter = new SecurityFilter();
        filter.init(fake(FilterConfig.class, config));
    }

    @After
    public void destroy() {
        if (filter != null) {
            filter.destroy();
        }
    }

    private static HttpServletRequest upload(String fieldName, String value) {
        return upload(fieldName, "", value);
    }

    private static HttpServletRequest upload(String fieldName, String filePart, String value) {
        // For fieldName "comment" and value "hello", the body is the boundary line, a
        // Content-Disposition line with name="comment", an empty line, hello, then the closing
        // boundary; filePart, such as a filename, goes right after the name.
        String body = "--" + BOUNDARY + "\r\n"
                + "Content-Disposition: form-data; name=\"" + fieldName + "\"" + filePart + "\r\n\r\n"
                + value + "\r\n--" + BOUNDARY + "--\r\n";
        // getBytes uses the platform charset; with the ASCII text used here each char is one byte,
        // so body.length() matches the byte count given as the content length.
        final ByteArrayInputStream in = new ByteArrayInputStream(body.getBytes());
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("getMethod", "POST");
        request.put("getContentType", "multipart/form-data; boundary=" + BOUNDARY);
        request.put("getContentLength", Integer.valueOf(body.length()));
        request.put("getCharacterEncoding", "ISO-8859-1");
        request.put("getServletPath", "/upload");
        request.put("getRequestURI", "/app/upload");
        request.put("getRequestURL", new StringBuffer("http://localhost/app/upload"));
        request.put("getInputStream", new ServletInputStream() {
            public int read() {
                return in.read();
            }
        });
        return fake(HttpServletRequest.class, request);
    }

    /** The next step of the chain: reads the fields of the request it is handed. */
    private static class FieldReadingChain implements FilterChain {
        final Map<String, String> fields = new HashMap<String, String>();

        public void doFilter(ServletRequest request, ServletResponse response) throws IOException {
            MultipartFormDataRequest parsed = (MultipartFormDataRequest) request;
            // The filter must hand on a MultipartFormDataRequest, or the cast throws
            // ClassCastException; its fields are read only after parseContent.
            parsed.parseContent();
            for (int i = 0; i < parsed.getFormFieldCount(); i++) {
                fields.put(parsed.getFormField(i).getName(), parsed.getFormField(i).getString());
            }
        }
    }

    @Test
    public void handsTheParsedUploadDownTheChain() throws Exception {
        // A limit of -1 lets the five-byte field through.
        init("-1");
        FieldReadingChain chain = new FieldReadingChain();

        filter.doFilter(upload("comment", "hello"), fake(HttpServletResponse.class, new HashMap<String, Object>()), chain);

        assertEquals(Collections.singletonMap("comment", "hello"), chain.fields);
    }

    @Test
    public void refusesAFieldOverTheSizeLimit() throws Exception {
        // "hello" is five bytes, over the limit of three, and the filter reports this as an
        // IOException whose cause is TooLargeFieldException.
        init("3");
        try {
            filter.doFilter(upload("comment", "hello"), fake(HttpServletResponse.class, new HashMap<String, Object>()),
                    new FieldReadingChain());
            fail("the field is longer than 3 bytes");
        } catch (IOException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof TooLargeFieldException);
        }
    }

    /**
     * With a virus check configured, the filter sends each uploaded file to the virus scan server
     * over ICAP (here a scripted server on the loopback address) and, when the server reports a
     * violation, answers with the configured error instead of calling the chain.
     */
    @Test
    public void refusesAnUploadTheScanServerFindsInfected() throws Exception {
        // Port 0 lets the system choose a free port, which is then written into the virus check
        // file; the socket listens on the loopback interface only, with a backlog of 50.
        final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Both lists are written by server threads and read by the test thread, hence the
        // copy-on-write lists.
        final List<String> methods = new java.util.concurrent.CopyOnWriteArrayList<String>();
        final List<Socket> accepted = new java.util.concurrent.CopyOnWriteArrayList<Socket>();
        // Accepts connections until the server socket closes and serves each one on its own
        // thread, so several ICAP connections can be open at once.
        Thread icap = new Thread() {
            public void run() {
                try {
                    while (true) {
                        final Socket socket = server.accept();
                        accepted.add(socket);
                        new Thread() {
                            public void run() {
                                try {
                                    serveIcap(socket, methods);
                                } catch (IOException closed) {
                                    // the connection is closed at the end of the test
                                }
                            }
                        }.start();
                    }
                } catch (IOException closed) {
                    // the server socket is closed at the end of the test
                }
            }
        };
        icap.setDaemon(true);
        icap.start();
        try {
            java.io.File config = tmp.newFile("virus-check-config.xml");
            java.io.FileOutputStream out = new java.io.FileOutputStream(config);
            out.write(("<?xml version=\"1.0\"?>\n"
                    + "<virus-check-config version=\"1.0\" xmlns=\"http://www.elbelio.co.jp/soft/xml/prirelia/was/filter/virus-check-config/\">"
                    + "<virus-check-component>"
                    + "<virus-checker>"
                    + "<property name=\"host\" value=\"localhost\"/>"
                    + "<property name=\"port\" value=\"" + server.getLocalPort() + "\"/>"
                    + "</virus-checker>"
                    + "<target url-pattern=\"/*\" auto=\"on\"/>"
                    + "<action if=\"detect\"><send-error status-code=\"403\"/></action>"
                    + "</virus-check-component>"
                    + "</virus-check-config>").getBytes("UTF-8"));
            out.close();
            init("-1", config.getPath());
            final List<Integer> errors = new ArrayList<Integer>();
            // Records the status of each sendError call; boolean methods return false and all
            // others null.
            HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(
                    HttpServletResponse.class.getClassLoader(), new Class[] {HttpServletResponse.class},
                    new InvocationHandler() {
                        public Object invoke(Object proxy, Method m, Object[] args) {
                            if (m.getName().equals("sendError")) {
                                errors.add((Integer) args[0]);
                            }
                            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                        }
                    });
            FieldReadingChain chain = new FieldReadingChain();

            // The filename in the Content-Disposition line makes this part an uploaded file rather
            // than a plain field.
            filter.doFilter(upload("attachment", "; filename=\"eicar.com\"", "X5O!P%@AP"), response, chain);

            // Exactly one sendError with 403 is expected, no fields are recorded because the chain
            // was never called, and the server must have seen at least one RESPMOD.
            assertEquals(Arrays.asList(403), errors);
            assertTrue(chain.fields.isEmpty());
            assertTrue(String.valueOf(methods), methods.contains("RESPMOD"));
        } finally {
            // Closing the server socket ends the accept loop with an IOException, closing each
            // accepted socket ends its serving thread, and join waits at most five seconds.
            server.close();
            for (Socket socket : accepted) {
                socket.close();
            }
            icap.join(5000);
        }
    }

    /**
     * The scripted virus scan server: answers OPTIONS with the RESPMOD service and every RESPMOD
     * with one violation found in the file the request names.
     */
    private static void serveIcap(Socket socket, List<String> methods) throws IOException {
        // Serves requests on one connection until line returns null at the end of the stream; the
        // socket is closed however the loop ends.
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String requestLine;
            while ((requestLine = line(in)) != null) {
                Map<String, String> headers = new HashMap<String, String>();
                // Headers end at the first empty line; names are trimmed and lower-cased so the
                // Encapsulated header is found whatever its case.
                for (String h = line(in); h != null && h.length() > 0; h = line(in)) {
                    int colon = h.indexOf(':');
                    headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
                }
                // The method is the text before the first space, so "RESPMOD" for a RESPMOD
                // request line.
                String method = requestLine.substring(0, requestLine.indexOf(' '));
                methods.add(method);
                if (method.equals("OPTIONS")) {
                    out.write(("ICAP/1.0 200 OK\r\nMethods: RESPMOD\r\nISTag: \"t1\"\r\n"
                            + "Allow: 204\r\nEncapsulated: null-body=0\r\n\r\n").getBytes("ISO-8859-1"));
                } else {
                    // the encapsulated HTTP headers, up to the body, then the chunked body
                    String encapsulated = headers.get("encapsulated");
                    // The greedy pattern keeps the digits after the last "-body=": for "req-hdr=0,
                    // res-hdr=137, res-body=296" bodyAt is 296, the byte count of the encapsulated
                    // headers; for "null-body=0" it is 0.
                    int bodyAt = Integer.parseInt(encapsulated.replaceAll(".*-body=(\\d+).*", "$1"));
                    byte[] head = new byte[bodyAt];
                    new DataInputStream(in).readFully(head);
                    String http = new String(head, "ISO-8859-1");
                    // The path runs from just after the 21-character GET prefix up to " HTTP/1.1",
                    // and is echoed back in the violation report.
                    String path = http.substring(http.indexOf("GET http://localhost/") + 21, http.indexOf(" HTTP/1.1"));
                    if (encapsulated.indexOf("null-body") < 0) {
                        // Each chunk size is hex before any ";" extension: "1a" gives 26, so 28
                        // bytes are skipped, the data and its CRLF. A size of 0 ends the loop, and
                        // the next line call takes the empty line after it.
                        for (int size; (size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; ) {
                            new DataInputStream(in).readFully(new byte[size + 2]);
                        }
                        line(in);
                    }
                    // The answer is status 403 with X-Violations-Found 1, then tab-indented
                    // continuation lines that begin with the path, and no encapsulated body.
                    out.write(("ICAP/1.0 403 Forbidden\r\nISTag: \"t1\"\r\n"
                            + "X-Violations-Found: 1\r\n\t" + path + "\r\n\tEICAR Test String\r\n\t2\r\n\t0\r\n"
                            + "Encapsulated: null-body=0\r\n\r\n").getBytes("ISO-8859-1"));
                }
                out.flush();
            }
        } finally {
            socket.close();
        }
    }

    /** One CRLF-ended line of the request, or null at its end. */
    private static String line(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        // Reads byte by byte up to "\n", dropping every "\r", and each byte becomes one char as in
        // ISO-8859-1. An empty line returns "", which ends the header loop. At the end of the
        // stream it returns null only when nothing was read, and otherwise the partial line.
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                return b.length() == 0 ? null : b.toString();
            }
            if (c != '\r') {
                b.append((char) c);
            }
        }
        return b.toString();
    }
}
