package com.elbelio.software.was.sfo.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elbelio.software.ejb.cli.SampleServer;
import com.elbelio.software.ejb.cli.testapp.TestApplication;
import com.elbelio.software.web.container.CartServlet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;

/**
 * Session fail-over as the README runs it: the SFO server (target/sfo.ear, which the build packs
 * from 007_sfo) imported and started in one J2EE server, and a web application whose SFOFilter
 * keeps its cart in the SFO server imported into a second one, pointed at the first by its
 * settings; its runtime descriptor allows one HTTP session. The cart outlives a failure of the
 * web server, and a session more than the maximum is refused.
 */
public class SFOServerApplicationTest {

    @Rule
    public SampleServer sfo = new SampleServer();

    /**
     * A second, separate installation. Each rule has its own home, ports and temporary folder.
     */
    @Rule
    public SampleServer web = new SampleServer();

    @Test
    public void aCartComesBackFromTheSFOServerAfterTheWebServerFailed() throws Exception {
        sfo.install();
        sfo.start();
        // target/sfo.ear has to be built before this test runs.
        sfo.command(0, "cjimportapp", "-f", new File("target", "sfo.ear").getAbsolutePath());
        sfo.command(0, "cjstartapp", "-name", "SFOServer");
        assertTrue(sfo.command(0, "cjlistapp").contains("running SFOServer"));

        web.install();
        // Appended, so the installed settings stay. These settings must be written before
        // web.start, and they point the web server at the first server's naming port.
        try (Writer usrconf = new FileWriter(new File(web.home, "server/usrconf/ejb/SampleServer/usrconf.properties"), true)) {
            usrconf.write("\nwebserver.session.server_id.enabled=true\nwebserver.session.server_id.value=web1\n"
                + "webserver.sfo.sfo_servers=sfo1\nwebserver.sfo.sfo_server.sfo1.naming=localhost:" + sfo.namingPort + "\n");
        }
        web.start();
        web.command(0, "cjimportapp", "-f", cartEar(web.tmp.newFolder("ear")).getPath());
        web.command(0, "cjstartapp", "-name", "cart");

        Map<String, String> cookies = new HashMap<String, String>();
        // The first request creates the session, and its GSESSIONID cookie is kept for later
        // requests.
        assertEquals("cart apple", get("/cart/cart?add=apple", cookies));
        assertTrue(cookies.toString(), cookies.containsKey("GSESSIONID"));
        assertEquals("cart apple,pear", get("/cart/cart?add=pear", cookies));

        // Killed rather than stopped, so the running server gets no chance to shut down in order
        // before it comes back.
        web.kill();
        web.start(); // the application that was running starts again with the server
        assertTrue(web.command(0, "cjlistapp").contains("running cart"));
        // the SFO server holds the one global session the application may have: a new client's is refused
        assertEquals("500", get("/cart/cart?add=fig", new HashMap<String, String>()));
        assertTrue(SampleServer.read(new File(web.home, "public/ejb/SampleServer/logs/ejbserver1.log")).contains("KDJE34230-W"));
        // the first client's cart comes back from the SFO server
        assertEquals("cart apple,pear", get("/cart/cart", cookies));
    }

    /** The cart application: CartServlet behind SFOFilter (the web.xml of the test resources). */
    private static File cartEar(File dir) throws IOException {
        ByteArrayOutputStream war = new ByteArrayOutputStream();
        // The war is built in memory and nested in the ear as cart-web.war, the name its web-uri
        // gives.
        try (JarOutputStream out = new JarOutputStream(war)) {
            TestApplication.put(out, "WEB-INF/web.xml",
                Files.readAllBytes(new File("src/test/resources/webcontainer/cart/WEB-INF/web.xml").toPath()));
            TestApplication.putClass(out, "WEB-INF/classes/", CartServlet.class);
        }
        File ear = new File(dir, "cart.ear");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(ear))) {
            // The context root /cart is the prefix of the paths that get() requests.
            TestApplication.putText(out, "META-INF/application.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE application PUBLIC \"-//Sun Microsystems, Inc.//DTD J2EE Application 1.3//EN\""
                + " \"http://java.sun.com/dtd/application_1_3.dtd\">\n"
                + "<application><display-name>cart</display-name><module><web><web-uri>cart-web.war</web-uri>"
                + "<context-root>/cart</context-root></web></module></application>\n");
            // http-session-max-number 1 is the one-session limit that the second client runs into.
            TestApplication.putText(out, "META-INF/sun-j2ee-ri.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<hitachi-j2ee-app><web><display-name>cart-web</display-name><context-root>/cart</context-root>"
                + "<http-session><http-session-max-number>1</http-session-max-number></http-session></web>"
                + "</hitachi-j2ee-app>\n");
            TestApplication.put(out, "cart-web.war", war.toByteArray());
        }
        return ear;
    }

    /**
     * GETs the path of the web server with the client's cookies, kept up to date from the answer;
     * the answer's text, or its status when it is an error.
     */
    private String get(String path, Map<String, String> cookies) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + web.httpPort + path).openConnection();
        StringBuilder header = new StringBuilder();
        for (Map.Entry<String, String> cookie : cookies.entrySet()) {
            // Joined as "a=1; b=2". With no cookies, the header is empty.
            header.append(header.length() == 0 ? "" : "; ").append(cookie.getKey()).append('=').append(cookie.getValue());
        }
        c.setRequestProperty("Cookie", header.toString());
        // For any status other than 200, only the code is returned. Cookies set by that answer are
        // not recorded.
        if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return String.valueOf(c.getResponseCode());
        }
        List<String> set = c.getHeaderFields().get("Set-Cookie");
        for (int i = 0; set != null && i < set.size(); i++) {
            // Keeps only the name=value part before the first ';', so attributes such as Path are
            // dropped. Splitting at the first '=' keeps any '=' inside the value.
            String cookie = set.get(i).split(";")[0];
            cookies.put(cookie.substring(0, cookie.indexOf('=')), cookie.substring(cookie.indexOf('=') + 1));
        }
        try (InputStream in = c.getInputStream()) {
            // The body is decoded as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
