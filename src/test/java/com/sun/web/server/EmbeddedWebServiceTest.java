package com.sun.web.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elbelio.software.web.container.StartAdminHttpServiceFailedException;
import com.elbelio.software.web.tcg.ThreadControlGroupConfig;
import com.elbelio.software.web.tools.WebApplicationListener;
import com.elbelio.software.web.tools.WebContextListener;
import com.sun.enterprise.deployment.WebBundleDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.catalina.Context;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The web container the J2EE server embeds, driven in the order WebService drives it: the
 * container, its admin context and its HTTP connector start, an application context is deployed, started and opened,
 * serves its servlet and JSP page on localhost (in its thread control group) while its web
 * application listener hears the calls, is reloaded on a new class loader (its web context listener hears both loaders), and
 * everything stops again; and the J2EE server's web service (WebService) over it, driven as the servlet
 * deployer drives it.
 */
public class EmbeddedWebServiceTest {

    /**
     * Relative paths, resolved against the working directory the tests run in.
     */
    private static final File CONF = new File("001_com/src/main/resources/webcontainer");
    private static final File SAMPLE = new File("src/test/resources/webcontainer/sample");
    /**
     * The system properties these tests set; the earlier values are saved first and restored
     * after.
     */
    private static final String[] KEYS = {"catalina.home", "catalina.base", "ejbserver.http.port"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Properties saved = new Properties();
    private EmbeddedWebService embed;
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
        // Covers tests that fail midway; the service is finalized only once initialization has
        // created its server.
        if (embed != null) embed.shutdownContainer();
        if (service != null && service.getServer() != null) service.finalizeWebContainer();
        for (String key : KEYS) {
            if (saved.containsKey(key)) System.setProperty(key, saved.getProperty(key));
            else System.clearProperty(key);
        }
    }

    @Test
    public void servesAnApplicationAndStops() throws Exception {
        // The socket is closed before the port is handed out, so the container can bind it;
        // another process could take it in the meantime.
        int port = freePort();
        System.setProperty("ejbserver.http.port", String.valueOf(port));
        embed = new EmbeddedWebService();
        // The bare container runs without JNDI naming.
        embed.setUseNaming(false);
        embed.initializeContainer();
        // the admin context /ejb serves the files of the server's ejb folder (the stub code base)
        File ejb = tmp.newFolder("root", "ejb");
        java.nio.file.Files.write(new File(ejb, "stub.txt").toPath(), "stub".getBytes("UTF-8"));
        Context admin = embed.createContext("/ejb", ejb.getAbsolutePath());
        // Only the /ejb admin context is given, and the second slot is null.
        embed.startAdminService(new Context[] {admin, null});
        embed.startAdminHttpService();
        embed.startService();

        WebServiceContext context = embed.createContext("/sample", SAMPLE.getAbsolutePath());
        // The JSP page is compiled into this folder.
        context.setWorkDir(tmp.newFolder("work").getAbsolutePath());
        // Listener calls come on request threads while the test thread reads the list, so the list
        // is synchronized.
        List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        context.addWebApplicationListener(recorder(calls));
        final List<String> loaders = new ArrayList<String>();
        context.addWebContextListener(new WebContextListener() {
            public void initializedLoader() {
                loaders.add("initialized");
            }
            public void reinitializedLoader() {
                loaders.add("reinitialized");
            }
        });
        context.setThreadControlGroupConfig(new ThreadControlGroupConfig(2, 1, 5));
        embed.deployContext(context, true);
        Context[] contexts = {context};
        embed.initContexts(contexts);
        embed.startContext(context, true);
        embed.openContexts(contexts);

        // its requests run in a thread control group of its own
        assertEquals(1, embed.getThreadControlGroupManager().getThreadControlGroupArray().length);
        assertEquals("stub", get("http://localhost:" + port + "/ejb/stub.txt"));
        String url = "http://localhost:" + port + "/sample";
        assertEquals("servlet t", get(url + "/hello?name=t"));
        assertEquals("JSP 42 /sample", get(url + "/index.jsp").trim());
        assertTrue(calls.toString(), calls.contains("setStatus 1"));
        assertTrue(calls.toString(), calls.contains("preInvokeServlet service"));
        assertTrue(calls.toString(), calls.contains("postInvokeServlet service"));
        assertTrue(calls.toString(), calls.contains("preInvokeFilter doFilter"));

        // a reload starts the context again on a new loader under the class loader given
        embed.prepareReloadContext(context, true);
        // The test's class loader is the class loader given to the reload for the context's new
        // loader.
        embed.reloadPreparedContext(context, getClass().getClassLoader());
        assertEquals("servlet u", get(url + "/hello?name=u"));
        assertEquals(Arrays.asList("initialized", "reinitialized"), loaders);

        embed.closeContexts(contexts);
        embed.stopService();
        assertFalse(context.getAvailable());
        assertEquals(0, embed.getThreadControlGroupManager().getThreadControlGroupArray().length);
        assertTrue(calls.toString(), calls.contains("setStatus 4"));
        embed.shutdownContainer();
        // Cleared so that restore does not shut the container down a second time.
        embed = null;
        assertClosed(port);
    }

    /**
     * A web module is deployed, prepared with its bundle descriptor and class loader, started and
     * opened; it compiles its JSP page into its work folder and serves it, and is closed, stopped
     * and undeployed before the container stops.
     */
    @Test
    public void theWebServiceDeploysAModuleAndServesItsJsp() throws Exception {
        int port = freePort();
        System.setProperty("ejbserver.http.port", String.valueOf(port));
        File work = tmp.newFolder("work");
        // The module's work folder is created below this one, as work/sample.
        service = new WebService("web1", tmp.newFolder("root").getAbsolutePath(), true, work.getAbsolutePath());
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
        // No thread control group configs were given, so the context has no child configs.
        assertEquals(0, context.getChildTCGConfigs().length);
        String url = "http://localhost:" + port + "/sample";
        assertEquals("JSP 42 /sample", get(url + "/index.jsp").trim());
        assertEquals("servlet t", get(url + "/hello?name=t"));
        // the page was compiled into the module's work folder below the service's
        assertEquals(new File(work, "sample").getPath(), context.getWorkDir());
        assertTrue(new File(work, "sample/org/apache/jsp/index_jsp.class").isFile());

        // Shutdown runs in the reverse order of startup: close, stop, undeploy, then the
        // container.
        service.closeContexts(paths);
        service.stopContext("/sample");
        service.undeployContext("/sample");
        assertNull(service.getContext("/sample"));
        service.stopWebContainerService();
        service.finalizeWebContainer();
        assertClosed(port);
    }

    /**
     * The admin contexts /web and /ejb start with the project's RealmAdapter, which SecurityHelper
     * casts their realm to around servlet calls (else they get Tomcat's default JAASRealm).
     */
    @Test
    public void theAdminContextsStartWithTheProjectsRealm() throws Exception {
        System.setProperty("ejbserver.http.port", String.valueOf(freePort()));
        service = new WebService("web1", tmp.newFolder("root").getAbsolutePath(), true,
            tmp.newFolder("work").getAbsolutePath());
        service.initializeWebContainer();
        // Embedded keeps its engines in a private field, so reflection is the only way here to
        // reach the admin contexts.
        java.lang.reflect.Field engines = org.apache.catalina.startup.Embedded.class.getDeclaredField("engines");
        engines.setAccessible(true);
        org.apache.catalina.Engine engine = ((org.apache.catalina.Engine[]) engines.get(service.getServer()))[0];
        for (String path : new String[] {"/web", "/ejb"}) {
            Context admin = (Context) engine.findChild("localhost").findChild(path);
            assertTrue(path, admin.getAvailable());
            assertTrue(path + ": " + admin.getRealm(), admin.getRealm() instanceof com.sun.web.security.RealmAdapter);
        }
    }

    @Test
    public void aBusyPortFailsTheHttpService() throws Exception {
        // The socket stays open for the whole block, so the port is still taken when the HTTP
        // service tries to bind it.
        try (ServerSocket busy = new ServerSocket(0)) {
            System.setProperty("ejbserver.http.port", String.valueOf(busy.getLocalPort()));
            embed = new EmbeddedWebService();
            embed.setUseNaming(false);
            embed.initializeContainer();
            try {
                embed.startAdminHttpService();
                fail("started on a port in use");
            } catch (StartAdminHttpServiceFailedException expected) {
            }
        }
    }

    /** A web application listener that notes each call as "method firstArgument". */
    private static WebApplicationListener recorder(final List<String> calls) {
        return (WebApplicationListener) Proxy.newProxyInstance(
            WebApplicationListener.class.getClassLoader(), new Class[] {WebApplicationListener.class},
            (proxy, method, args) -> {
                // Object methods are answered by the proxy itself; they are not recorded, and
                // toString has no args to read.
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "recorder";
                }
                // Every listener method takes at least one argument; the first one is what gets
                // recorded.
                calls.add(method.getName() + " " + args[0]);
                return null;
            });
    }

    private static String get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 fails here, before getInputStream would throw on an error
        // status.
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        }
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** The port ends up closed: the connector's acceptor lets it go as it ends, which a loaded machine may delay. */
    private static void assertClosed(int port) throws Exception {
        // Retries every 200 ms for up to 10 seconds; as long as a connect succeeds, the port is
        // still open.
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(200)) {
            try (Socket s = new Socket("localhost", port)) {
                assertTrue("the HTTP port is still open", System.currentTimeMillis() < end);
            } catch (ConnectException expected) {
                // A refused connection means the port is closed.
                return;
            }
        }
    }
}
