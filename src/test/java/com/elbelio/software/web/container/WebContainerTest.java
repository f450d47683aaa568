package com.elbelio.software.web.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the standalone web container as its command does, in a JVM of its own (it ends with
 * System.exit): started with the shipped sysconf.properties and a user file that moves the ports
 * to free ones and the container's folder to a temporary one, it serves the sample web
 * application's servlet and JSP on localhost, and the -stop command ends it.
 */
public class WebContainerTest {

    private static final String MAIN = WebContainer.class.getName();
    /**
     * Relative to the folder the tests run in; anything passed to a container started elsewhere
     * must be made absolute first.
     */
    static final File CONF = new File("001_com/src/main/resources/webcontainer");
    private static final File SAMPLE = new File("src/test/resources/webcontainer/sample");
    private static final File JSF = new File("src/test/resources/webcontainer/jsf");
    private static final File CART = new File("src/test/resources/webcontainer/cart");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void startServeAndStop() throws Exception {
        File base = tmp.newFolder("base");
        int http = freePort();
        File usrconf = usrconf(base, http);
        // Absolute because start runs the container in base, where the relative CONF path would
        // not resolve.
        String sysconf = new File(CONF, "sysconf.properties").getAbsolutePath();
        File log = new File(base, "container.log");

        // Run in base so the container's log files, such as ejbserver1.log, land in this test's
        // folder.
        Process server = start(base, log, "web1", "-ps", sysconf, "-pu", usrconf.getPath());
        try {
            String base_url = "http://localhost:" + http + "/sample";
            assertEquals("servlet t", waitForGet(base_url + "/hello?name=t", server, log));
            assertEquals("JSP 42 /sample", get(base_url + "/index.jsp").trim());
            // the sample application's compression filter gzips a page for a client that takes gzip
            HttpURLConnection page = (HttpURLConnection) new URL(base_url + "/page.html").openConnection();
            page.setRequestProperty("Accept-Encoding", "gzip");
            // Asking for a header sends the request, so Accept-Encoding must be set before this
            // line.
            assertEquals("gzip", page.getHeaderField("Content-Encoding"));
            assertEquals(new String(Files.readAllBytes(new File(SAMPLE, "page.html").toPath()), StandardCharsets.UTF_8),
                read(new GZIPInputStream(page.getInputStream())));
            // an error status gets the container's own error page (ErrorReporter)
            HttpURLConnection missing = (HttpURLConnection) new URL(base_url + "/missing.jsp").openConnection();
            assertEquals(404, missing.getResponseCode());
            // getErrorStream, because getInputStream throws for a 404.
            assertTrue(read(missing.getErrorStream()).contains("<h1>404 "));

            // A second process with the same settings; it reaches the running container through
            // the shutdown port written by usrconf.
            Process stop = start(base, new File(base, "stop.log"), "web1", "-ps", sysconf, "-pu", usrconf.getPath(), "-stop");
            // waitFor is checked first because exitValue throws while the process still runs.
            assertTrue(stop.waitFor(30, TimeUnit.SECONDS));
            assertEquals(0, stop.exitValue());
            assertTrue("container still running after -stop", server.waitFor(30, TimeUnit.SECONDS));
            String messages = new String(Files.readAllBytes(new File(base, "ejbserver1.log").toPath()), StandardCharsets.UTF_8);
            // the process information comes before the start message; the message log tells of the
            // start and the stop, in the texts of the logger's catalogue
            assertTrue(messages, messages.matches("(?s).*process : \\d+@.*java.vm : .*KDJE39001-I +Starting Web container web1\\..*"));
            assertTrue(messages, messages.matches("(?s).*KDJE39003-I +Web container web1 started\\..*"));
            assertTrue(messages, messages.matches("(?s).*KDJE39004-I +Web container web1 stopped\\..*"));
        } finally {
            server.destroyForcibly();
        }
    }

    /**
     * A JSF page (MyFaces on the class path, whose tag libraries the container finds there) names
     * the components by the uri of the part's cjfcc.tld, which the application holds: two of them
     * render their HTML, and the regular-expression validator refuses an input it does not match.
     */
    @Test
    public void jsfPageRendersComponentsAndValidates() throws Exception {
        File base = tmp.newFolder("base");
        File app = tmp.newFolder("jsf");
        for (String name : new String[] { "WEB-INF/web.xml", "page.jsp" }) {
            copy(new File(JSF, name), new File(app, name));
        }
        try (InputStream tld = WebContainerTest.class.getResourceAsStream("/META-INF/cjfcc.tld")) {
            Files.copy(tld, new File(app, "WEB-INF/cjfcc.tld").toPath());
        }
        int http = freePort();
        // the container's folder relative to the working folder, as in the shipped sysconf
        File usrconf = settings(base, http, "webserver.context", "/jsf," + app.getAbsolutePath(),
            "cjfcc.trace.filepath", new File(base, "cjfcc").getPath(), "catalina.base", base.getName());
        File log = new File(base, "container.log");
        // Run in the temporary root so the relative catalina.base "base" resolves to this test's
        // base folder.
        Process server = start(tmp.getRoot(), log, "web1", "-ps", new File(CONF, "sysconf.properties").getAbsolutePath(), "-pu", usrconf.getPath());
        try {
            String page = waitForGet("http://localhost:" + http + "/jsf/page.faces", server, log);
            // Tomcat keeps no copy of the context (it failed on base/base/conf/web1/localhost/jsf.xml)
            String output = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
            assertFalse(output, output.contains("Error storing config file"));
            assertTrue(page, page.contains("<hr id=\"f:line:"));
            assertTrue(page, page.contains("width=\"50%\""));
            assertTrue(page, page.contains("<input id=\"f:price:price\" name=\"f:price:price\" type=\"text\""));
            // the form posts back to the page in its session (the action carries the session id)
            Matcher form = Pattern.compile("(?s)action=\"([^\"]*)\".*name=\"javax.faces.ViewState\" id=\"javax.faces.ViewState\" value=\"([^\"]*)\"").matcher(page);
            assertTrue(page, form.find());
            String action = "http://localhost:" + http + form.group(1);
            // A "<li>" marks a validation message; a valid price gives none.
            assertFalse(post(action, "12", form.group(2)).contains("<li>"));
            assertTrue(post(action, "12a", form.group(2)).contains("<ul><li>"));
            // the comparison validator takes the number the converter makes; a text of three lines
            // holds half-size line breaks, which the character type validator refuses
            assertFalse(post(action, "12", form.group(2), "f:n", "12").contains("<li>"));
            assertTrue(post(action, "12", form.group(2), "f:t", "\u3042\n\u3044\n\u3046").contains("<ul><li>"));
        } finally {
            server.destroyForcibly();
        }
    }

    /**
     * The SFO filter of a module reads the module's attributes the container sets (no NullPointerException,
     * KDJE34220-E): a standalone module has no runtime descriptor, so no HTTP session maximum, which
     * the filter wants (KDJE34235-E); the module is then not served.
     */
    @Test
    public void sfoFilterReadsTheModulesAttributes() throws Exception {
        File base = tmp.newFolder("base");
        int http = freePort();
        File usrconf = settings(base, http, "webserver.context", "/cart," + CART.getAbsolutePath());
        File log = new File(base, "container.log");
        Process server = start(base, log, "web1", "-ps", new File(CONF, "sysconf.properties").getAbsolutePath(), "-pu", usrconf.getPath());
        try {
            File messageLog = new File(base, "ejbserver1.log");
            String messages = "";
            // Polls the message log for the started message for up to 60 s, failing early if the
            // process ends; the log may not exist yet.
            for (long end = System.currentTimeMillis() + 60000; !messages.contains("KDJE39003-I"); Thread.sleep(250)) {
                assertTrue(messages, server.isAlive() && System.currentTimeMillis() < end);
                messages = messageLog.exists() ? new String(Files.readAllBytes(messageLog.toPath()), StandardCharsets.UTF_8) : "";
            }
            assertTrue(messages, messages.contains("KDJE34235-E"));
            assertFalse(messages, messages.contains("KDJE34220-E"));
            // getResponseCode sends the request; 404 because the module was not served.
            assertEquals(404, ((HttpURLConnection) new URL("http://localhost:" + http + "/cart/cart").openConnection()).getResponseCode());
        } finally {
            server.destroyForcibly();
        }
    }

    /** Posts the page's form with the price field and the given more names and values. */
    private static String post(String url, String price, String viewState, String... more) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        StringBuilder fields = new StringBuilder();
        // more is read as name/value pairs; an odd length throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < more.length; i += 2) {
            fields.append('&').append(URLEncoder.encode(more[i], "UTF-8")).append('=').append(URLEncoder.encode(more[i + 1], "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            // The price field name is written already encoded, f:price:price; the view state is
            // encoded because it may hold characters such as + or =.
            out.write(("f%3Aprice%3Aprice=" + URLEncoder.encode(price, "UTF-8") + fields + "&f_SUBMIT=1&javax.faces.ViewState="
                + URLEncoder.encode(viewState, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for an error status, so a refused post ends the test.
        return read(c.getInputStream());
    }

    /**
     * Writes the user settings that move the container's ports to free ones and its folder to
     * base, with the given more names and values.
     */
    private static File settings(File base, int http, String... more) throws IOException {
        // Files.copy refuses an existing target, so settings runs once per base folder.
        copy(new File(CONF, "conf/web.xml"), new File(base, "conf/web.xml"));
        copy(new File(CONF, "usrconf/web-users.xml"), new File(base, "usrconf/web-users.xml"));
        Properties usr = new Properties();
        usr.setProperty("webserver.container.base", base.getAbsolutePath());
        usr.setProperty("catalina.home", base.getAbsolutePath());
        usr.setProperty("catalina.base", base.getAbsolutePath());
        usr.setProperty("webserver.shutdown.port", String.valueOf(freePort()));
        usr.setProperty("webserver.connector.http.port", String.valueOf(http));
        usr.setProperty("webserver.connector.ajp13.port", String.valueOf(freePort()));
        // Applied after the defaults above, so a given pair overrides them.
        for (int i = 0; i < more.length; i += 2) {
            usr.setProperty(more[i], more[i + 1]);
        }
        File usrconf = new File(base, "usrconf.properties");
        try (OutputStream out = new FileOutputStream(usrconf)) {
            // store escapes ':' and '\', so Windows paths read back unchanged.
            usr.store(out, null);
        }
        return usrconf;
    }

    @Test
    public void wrongArgumentsPrintUsageAndExit2() throws Exception {
        // No -ps or -pu, the options in the other order, and an unknown last option.
        List<String[]> wrong = Arrays.asList(
            new String[] { "web1" },
            new String[] { "web1", "-pu", "a", "-ps", "b" },
            new String[] { "web1", "-ps", "a", "-pu", "b", "-restart" });
        for (String[] args : wrong) {
            File out = tmp.newFile();
            Process p = start(tmp.getRoot(), out, args);
            assertTrue(p.waitFor(30, TimeUnit.SECONDS));
            // The arguments in the message tell which case failed.
            assertEquals(Arrays.toString(args), 2, p.exitValue());
            String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
            assertTrue(text, text.contains("Usage: WebContainer server_name -ps sysconf -pu usrconf [-security | -stop]"));
        }
    }

    /**
     * The sample's settings in a container folder of its own: the shipped conf and users, free
     * ports and the sample application; returns the user file.
     */
    static File usrconf(File base, int http) throws IOException {
        return settings(base, http, "webserver.context", "/sample," + SAMPLE.getAbsolutePath());
    }

    /** Runs the container's command in the given folder, where its log files go. */
    private static Process start(File dir, File output, String... args) throws IOException {
        List<String> cmd = new ArrayList<String>();
        // The same JVM and class path as the test, so the container runs the classes just built.
        cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(MAIN);
        cmd.addAll(Arrays.asList(args));
        // Output and errors go to one file, where the tests look for messages and usage text.
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true);
        pb.redirectOutput(output);
        return pb.start();
    }

    /** Polls the URL until the container answers it, fails if the container ends first. */
    static String waitForGet(String url, Process server, File log) throws Exception {
        // One minute in all, across every retry.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try {
                return get(url);
            } catch (IOException e) {
                // Gives up only if the container has ended or the minute has passed; the log is
                // attached to the failure.
                if (!server.isAlive() || System.currentTimeMillis() > end) {
                    throw new AssertionError("container did not answer " + url + ":\n"
                        + new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8), e);
                }
                Thread.sleep(250);
            }
        }
    }

    static String get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // A short connect timeout so a port not yet listening is retried quickly; the long read
        // timeout allows a slow first answer.
        c.setConnectTimeout(2000);
        c.setReadTimeout(60000);
        try {
            return read(c.getInputStream());
        } finally {
            c.disconnect();
        }
    }

    private static String read(InputStream stream) throws IOException {
        // The stream is closed even when reading fails; the loop ends at end of stream.
        try (InputStream in = stream) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    static int freePort() throws IOException {
        // Port 0 asks the system for an unused port; the socket is closed before returning, so the
        // port is only likely to stay free.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private static void copy(File from, File to) throws IOException {
        // Creates missing parent folders; the copy fails if the target exists.
        to.getParentFile().mkdirs();
        Files.copy(from.toPath(), to.toPath());
    }
}
