package com.sun.web.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.sun.enterprise.deployment.WebBundleDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Properties;

import org.apache.catalina.Context;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The J2EE server's web service, driven as the servlet deployer drives it: the web container
 * starts with its admin contexts and HTTP connector, a web module is deployed, prepared with its
 * bundle descriptor and class loader, started and opened; it compiles and serves its JSP page and
 * its servlet on localhost, and is closed, stopped and undeployed before the container stops.
 */
public class WebServiceTest {

    private static final File CONF = new File("001_com/src/main/resources/webcontainer");
    private static final File SAMPLE = new File("src/test/resources/webcontainer/sample");
    private static final String[] KEYS = {"catalina.home", "catalina.base", "ejbserver.http.port"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Properties saved = new Properties();
    private WebService service;

    @Before
    public void settings() throws IOException {
        for (String key : KEYS) {
            if (System.getProperty(key) != null) saved.setProperty(key, System.getProperty(key));
        }
        // the web container's conf/web.xml gives the default and JSP servlets
        File base = tmp.newFolder("base");
        new File(base, "conf").mkdirs();
        java.nio.file.Files.copy(new File(CONF, "conf/web.xml").toPath(), new File(base, "conf/web.xml").toPath());
        System.setProperty("catalina.home", base.getAbsolutePath());
        System.setProperty("catalina.base", base.getAbsolutePath());
    }

    @After
    public void restore() {
        if (service != null && service.getServer() != null) service.finalizeWebContainer();
        for (String key : KEYS) {
            if (saved.containsKey(key)) System.setProperty(key, saved.getProperty(key));
            else System.clearProperty(key);
        }
    }

    @Test
    public void deploysAModuleAndServesItsJsp() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("ejbserver.http.port", String.valueOf(port));
        File root = tmp.newFolder("root");
        File work = tmp.newFolder("work");
        service = new WebService("web1", root.getAbsolutePath(), true, work.getAbsolutePath());
        service.initializeWebContainer();
        service.startWebContainerService();

        WebBundleDescriptor descriptor = new WebBundleDescriptor();
        descriptor.setName("sample");
        String[] paths = {"/sample"};
        service.deployContext("/sample", SAMPLE.getAbsolutePath(), true, "app", 0, 1);
        service.preStartContext("/sample", SAMPLE.getAbsolutePath(), descriptor, getClass().getClassLoader(),
            new URL[0], new URL[0], "app", 0, 1, Boolean.FALSE, "ARCHIVE");
        service.initContexts(paths);
        service.startContext("/sample", true);
        service.openContexts(paths);

        WebServiceContext context = service.getContext("/sample");
        assertEquals("sample", context.getWebBundleDisplayName());
        assertEquals(0, context.getChildTCGConfigs().length);
        String url = "http://localhost:" + port + "/sample";
        assertEquals("JSP 42 /sample", get(url + "/index.jsp").trim());
        assertEquals("servlet t", get(url + "/hello?name=t"));
        // the page was compiled into the module's work folder below the service's
        assertEquals(new File(work, "sample").getPath(), context.getWorkDir());
        assertTrue(new File(work, "sample/org/apache/jsp/index_jsp.class").isFile());

        service.closeContexts(paths);
        service.stopContext("/sample");
        service.undeployContext("/sample");
        assertNull(service.getContext("/sample"));
        service.stopWebContainerService();
        service.finalizeWebContainer();
        try (Socket s = new Socket("localhost", port)) {
            fail("the HTTP port is still open");
        } catch (ConnectException expected) {
        }
    }

    private static String get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        }
    }
}
