/*
 * Drives the resource commands against one sample server that every test shares, installed and
 * started once before the first test. Each test works on resources of its own names and leaves the
 * server running. Helper methods write what the commands import: data source configurations,
 * JavaBeans property files, jars compiled on the spot with the system Java compiler, a connector
 * 1.5 .rar and .ear files whose web module runs HoldServlet. HoldServlet, inside a started
 * application, looks a resource up in the server's naming service, which is how the tests observe
 * a resource as an application sees it.
 */
package com.elbelio.software.ejb.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;
import javax.tools.ToolProvider;

import com.elbelio.software.ejb.cli.testapp.TestApplication;

import org.apache.derby.jdbc.EmbeddedDriver;
import org.apache.derby.jdbc.EmbeddedXADataSource;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The resource commands as the README runs them against the sample server: data sources,
 * JavaBeans resources and connection pools.
 */
public class ResourceCommandTest {

    @ClassRule
    public static SampleServer sample = new SampleServer();

    /** A data source class of the user's own, in a jar of its own. */
    public static class OwnXADataSource extends EmbeddedXADataSource {
    }

    /**
     * Looks up ?name of the naming service ?url: takes a connection of a connection factory and
     * keeps it, or prints the property Value of a JavaBean.
     */
    public static class HoldServlet extends HttpServlet {
        /**
         * Static, so the connection stays referenced after the request ends and the pool keeps
         * counting it as in use, as the Active Connection = 1 check relies on.
         */
        private static Connection held;

        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            // The context factory and provider URL come from the request, e.g.
            // url=corbaname::localhost:900 from the test's query string.
            Hashtable env = new Hashtable();
            env.put(Context.INITIAL_CONTEXT_FACTORY, "com.elbelio.software.ejb.jndi.InsContextFactory");
            env.put(Context.PROVIDER_URL, req.getParameter("url"));
            try {
                // Anything other than a DataSource is taken as a JavaBean and read by reflection,
                // since the bean classes exist only in the imported jar and the servlet has no
                // compile-time type for them.
                Object found = new InitialContext(env).lookup(req.getParameter("name"));
                if (!(found instanceof DataSource)) {
                    // For the counter bean set to 7 this prints 7; a bean without getValue throws
                    // NoSuchMethodException, which lands in the catch below.
                    resp.getWriter().print(found.getClass().getMethod("getValue").invoke(found));
                    return;
                }
                held = ((DataSource) found).getConnection();
            } catch (Exception e) {
                // Lookup and reflection failures all leave as an IOException, so the request fails
                // instead of answering a partial body.
                throw new IOException(e);
            }
            // Written only after the connection was taken; the tests compare the whole body with
            // "held".
            resp.getWriter().print("held");
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        sample.install();
        sample.start();
    }

    /**
     * A data source of a JDBC driver jar (through the installation's JDBC wrappers, ejbjdbc_jar)
     * and one of the user's own XA class are imported, read, set, tested, copied (the copy tests as
     * its original) and deleted.
     */
    @Test
    public void dataSources() throws Exception {
        // The jar Derby's embedded driver was loaded from, on the test class path, used as the
        // driver jar to import.
        File driver = new File(EmbeddedDriver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // own.jar holds just the nested OwnXADataSource class, packed by jar() under its binary
        // name.
        sample.command(0, "cjimportres", "-type", "datasource", "-resname", "dsA",
                       "-c", dsConfig(OwnXADataSource.class.getName()), "-f", jar("own.jar", OwnXADataSource.class));
        sample.command(0, "cjimportres", "-type", "datasource", "-resname", "dsB",
                       "-c", dsConfig(EmbeddedDriver.class.getName()), "-f", driver.getPath());
        File properties = sample.tmp.newFile("dsB.xml");
        // Both reads write the same file, so only dsB's properties reach the assertions.
        sample.command(0, "cjgetresprop", "-type", "datasource", "-resname", "dsA", "-c", properties.getPath());
        sample.command(0, "cjgetresprop", "-type", "datasource", "-resname", "dsB", "-c", properties.getPath());
        String read = SampleServer.read(properties);
        assertTrue(read, read.contains("<name>Url</name>"));
        // The replaced text must match cjgetresprop's layout exactly: an empty XADataSource
        // element on the line after the Url name, indented four spaces; otherwise replace changes
        // nothing and dsB is set without a URL.
        Files.write(properties.toPath(), read.replace("<name>Url</name>\n    <XADataSource></XADataSource>",
            "<name>Url</name>\n    <XADataSource>jdbc:derby:memory:dsB;create=true</XADataSource>")
            .getBytes(StandardCharsets.UTF_8));
        sample.command(0, "cjsetresprop", "-type", "datasource", "-resname", "dsB", "-c", properties.getPath());
        // the commands read the stored descriptors from the server's HTTP root, whose web container
        // serves a file from its resource cache for 5 seconds after it was read
        Thread.sleep(6000);
        // Derby creates the in-memory database dsB at the first connection because of create=true
        // in the URL just set.
        sample.command(0, "cjtestres", "-type", "datasource", "-resname", "dsB");
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37510-I"));
        // The read of dsC below finds dsB's URL, so the copy connects to the same in-memory
        // database.
        sample.command(0, "cjcopyres", "-type", "datasource", "-src", "dsB", "-dst", "dsC");
        sample.command(0, "cjgetresprop", "-type", "datasource", "-resname", "dsC", "-c", properties.getPath());
        assertTrue(SampleServer.read(properties).contains("jdbc:derby:memory:dsB;create=true"));
        sample.command(0, "cjtestres", "-type", "datasource", "-resname", "dsC", "-failonerror");
        // All three go, so the read of dsA after them has nothing to find.
        for (String name : new String[] {"dsA", "dsB", "dsC"}) {
            sample.command(0, "cjdeleteres", "-type", "datasource", "-resname", name);
        }
        sample.command(1, "cjgetresprop", "-type", "datasource", "-resname", "dsA", "-c", properties.getPath());
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37304-E"));
        // A file in cjgetresprop's property form rather than dsConfig's, and no -resname: this
        // import is the failing case KDJE37200-E is looked for.
        sample.command(1, "cjimportres", "-type", "datasource", "-c", properties.getPath(), "-f", driver.getPath());
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37200-E"));
    }

    /**
     * Two JavaBeans resources are imported and listed; one is read, set, started (an application's
     * servlet looks it up and reads its property, also after the server started again), stopped,
     * the other deleted.
     */
    @Test
    public void javaBeansResources() throws Exception {
        // JavaBeans classes come from their jar only: the server refuses one on its own class path
        String beans = beans("beans.jar", "Counter", "int", "Greeter", "String");
        // Both resources come from beans.jar: counter's Value is an int starting at 1, greeter's a
        // String starting at Hi.
        sample.command(0, "cjimportjb", "-f", beans, "-c", beanConfig("counter", "beans.Counter", "Value", "int", "1"));
        sample.command(0, "cjimportjb", "-f", beans,
                       "-c", beanConfig("greeter", "beans.Greeter", "Value", "java.lang.String", "Hi"));
        // Freshly imported resources are listed stopped, counter before greeter; trim drops the
        // trailing line break.
        assertEquals("stopped counter\nstopped greeter", sample.command(0, "cjlistjb").trim());
        File properties = sample.tmp.newFile("counter.xml");
        sample.command(0, "cjgetjbprop", "-resname", "counter", "-c", properties.getPath());
        // Changes 1 to 7 by text; the pattern matches only because counter has a single property.
        Files.write(properties.toPath(), SampleServer.read(properties).replace("<property-value>1<", "<property-value>7<")
            .getBytes(StandardCharsets.UTF_8));
        sample.command(0, "cjsetjbprop", "-resname", "counter", "-c", properties.getPath());
        // Waits past the five-second cache, so cjstartjb reads the descriptor holding 7, not a
        // cached one holding 1.
        Thread.sleep(6000);
        sample.command(0, "cjstartjb", "-resname", "counter");
        assertTrue(sample.command(0, "cjlistjb").contains("running counter"));
        // holdEar("beanuser") gives an application whose servlet answers at /beanuser/hold.
        sample.command(0, "cjimportapp", "-f", holdEar("beanuser"));
        sample.command(0, "cjstartapp", "-name", "beanuser");
        // The bean is bound under RESOURCES with __jb after its resource name; MyRA's connection
        // factory below ends in __javax.sql.DataSource__cf instead.
        String lookup = "&name=HITACHI_EJB/SERVERS/" + SampleServer.NAME + "/RESOURCES/counter__jb";
        // The servlet calls getValue on the bean it looked up, so 7 shows the set value reached
        // the running resource.
        assertEquals("7", sample.get("/beanuser/hold?url=corbaname::localhost:" + sample.namingPort + lookup));
        // the server starts it again, before the application
        sample.stop();
        sample.start();
        // Still 7 after the restart, so the value was stored, not only held by the running bean.
        assertEquals("7", sample.get("/beanuser/hold?url=corbaname::localhost:" + sample.namingPort + lookup));
        sample.command(0, "cjstopapp", "-name", "beanuser");
        // The application is stopped before its bean; the read after it shows stopping keeps the
        // stored 7.
        sample.command(0, "cjstopjb", "-resname", "counter");
        sample.command(0, "cjgetjbprop", "-resname", "counter", "-c", properties.getPath());
        assertTrue(SampleServer.read(properties).contains("<property-value>7<"));
        sample.command(0, "cjdeletejb", "-resname", "greeter");
        // Only counter is left, now stopped.
        assertEquals("stopped counter", sample.command(0, "cjlistjb").trim());
        // Starting the deleted greeter fails with the same message the other missing resources
        // give in these tests.
        sample.command(1, "cjstartjb", "-resname", "greeter");
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37304-E"));
        // cjstartjb without a resource name is refused too.
        sample.command(1, "cjstartjb");
        // a bean class the server's class path also holds is imported, and refused at its start
        sample.command(0, "cjimportjb", "-f", jar("onpath.jar", EmbeddedXADataSource.class),
                       "-c", beanConfig("onpath", EmbeddedXADataSource.class.getName(), "DatabaseName", "java.lang.String", "x"));
        sample.command(1, "cjstartjb", "-resname", "onpath");
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE53606-E"));
        // Deleting onpath leaves counter as the only stored JavaBeans resource, which the count of
        // 1 below relies on.
        sample.command(0, "cjdeletejb", "-resname", "onpath");
        // a stored descriptor that cannot be read fails the listing instead of dropping out of it
        File[] kept = new File(sample.home, "public/ejb/" + SampleServer.NAME + "/javabeans").listFiles();
        // The one directory left is counter's; its descriptor is overwritten with text that is not
        // XML.
        assertEquals(1, kept.length);
        Files.write(new File(kept[0], "hitachi-jb.xml").toPath(), "broken".getBytes(StandardCharsets.UTF_8));
        // Waits out the cache again so cjlistjb reads the broken file, not a cached copy.
        Thread.sleep(6000);
        sample.command(1, "cjlistjb");
        assertTrue(SampleServer.read(sample.messages()).contains("SAXParseException"));
    }

    /**
     * A connector 1.5 resource adapter is imported, deployed, read, set, started (its pool, with a
     * connection an application holds, listed and cleared), listed, exported, stopped and undeployed.
     */
    @Test
    public void resourceAdapters() throws Exception {
        // rar(sample) compiles and packs MyRA anew in this test's temporary folder.
        sample.command(0, "cjimportres", "-type", "rar", "-f", rar(sample));
        sample.command(0, "cjdeployrar", "-resname", "MyRA");
        // Deployed but not yet started, MyRA is listed as stopped.
        assertEquals("stopped MyRA", sample.command(0, "cjlistrar").trim());
        File properties = sample.tmp.newFile("MyRA.xml");
        sample.command(0, "cjgetrarprop", "-resname", "MyRA", "-c", properties.getPath());
        // The text just before MinPoolSize's value, indents included; an unset value is followed
        // at once by "<", so minimum + "<" matches only while no value is set.
        String minimum = "<property-name>MinPoolSize</property-name>\n            <property-type>int</property-type>\n"
            + "            <property-value>";
        // Sets MinPoolSize to 1; if the layout differs nothing is replaced and the check after the
        // second read fails.
        Files.write(properties.toPath(), SampleServer.read(properties).replace(minimum + "<", minimum + "1<")
            .getBytes(StandardCharsets.UTF_8));
        sample.command(0, "cjsetrarprop", "-resname", "MyRA", "-c", properties.getPath());
        // Lets the cached descriptor expire so the read below sees the stored change.
        Thread.sleep(6000);
        sample.command(0, "cjgetrarprop", "-resname", "MyRA", "-c", properties.getPath());
        assertTrue(SampleServer.read(properties).contains(minimum + "1<"));
        sample.command(0, "cjstartrar", "-resname", "MyRA");
        // After cjstartrar the listing shows running MyRA.
        assertEquals("running MyRA", sample.command(0, "cjlistrar").trim());
        // the server starts it again, with the pool of its connection definition
        sample.stop();
        sample.start();
        // A connector pool is named by the resource adapter and its connection-factory interface
        // joined with "!", here MyRA!javax.sql.DataSource.
        String pool = sample.command(0, "cjlistpool", "-resname", "MyRA!javax.sql.DataSource");
        assertTrue(pool, pool.contains("Resource Name = MyRA, Connection Definition = javax.sql.DataSource"));
        // a connection of it in use by an application
        sample.command(0, "cjimportapp", "-f", holdEar("hold"));
        sample.command(0, "cjstartapp", "-name", "hold");
        // HoldServlet looks up MyRA's connection factory and keeps a connection, so the pool lists
        // one active connection next.
        assertEquals("held", sample.get("/hold/hold?url=corbaname::localhost:" + sample.namingPort
            + "&name=HITACHI_EJB/SERVERS/" + SampleServer.NAME + "/RESOURCES/MyRA__javax.sql.DataSource__cf"));
        pool = sample.command(0, "cjlistpool", "-resname", "MyRA!javax.sql.DataSource");
        assertTrue(pool, pool.contains("Active Connection = 1"));
        // Clears the pool while that connection is still held, before its application is stopped.
        sample.command(0, "cjclearpool", "-type", "connector", "-resname", "MyRA!javax.sql.DataSource");
        sample.command(0, "cjstopapp", "-name", "hold");
        File exported = new File(sample.tmp.getRoot(), "exported.rar");
        // The exported .rar holds myra.jar and, besides the ra.xml rar() wrote, a runtime
        // descriptor under META-INF that the import added, which the check looks for.
        sample.command(0, "cjexportrar", "-resname", "MyRA", "-f", exported.getPath());
        try (JarFile jar = new JarFile(exported)) {
            assertTrue(jar.getEntry("myra.jar") != null && jar.getEntry("META-INF/hitachi-ra.xml") != null);
        }
        sample.command(0, "cjstoprar", "-resname", "MyRA");
        sample.command(0, "cjundeployrar", "-resname", "MyRA");
        // After cjstoprar and cjundeployrar no resource adapter is listed.
        assertEquals("", sample.command(0, "cjlistrar").trim());
        // An undeployed adapter cannot be started, and cjdeployrar without a resource name fails
        // too.
        sample.command(1, "cjstartrar", "-resname", "MyRA");
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37304-E"));
        sample.command(1, "cjdeployrar");
    }

    /**
     * A WAR of the server: the properties cjgetresprop writes, edited, are set (cjsetresprop reads
     * them with hitachi-war-property_7_1.dtd) and read back (an error-page of error-code 404 too); those
     * of its servlet and filter are set.
     */
    @Test
    public void warProperties() throws Exception {
        File war = sample.tmp.newFile("env-web.war");
        // The WAR holds only a web.xml (2.3 DTD): a filter f, a JSP servlet s, a 404 error page
        // and an env-entry limit of 5; nothing else is packed.
        try (JarOutputStream web = new JarOutputStream(new FileOutputStream(war))) {
            TestApplication.putText(web, "WEB-INF/web.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE web-app "
                + "PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\" \"http://java.sun.com/dtd/web-app_2_3.dtd\">\n"
                + "<web-app><display-name>env-web</display-name><filter><filter-name>f</filter-name><filter-class>F</filter-class>"
                + "</filter><servlet><servlet-name>s</servlet-name><jsp-file>/s.jsp</jsp-file></servlet>"
                + "<error-page><error-code>404</error-code><location>/404.jsp</location></error-page>"
                + "<env-entry><env-entry-name>limit</env-entry-name><env-entry-value>5</env-entry-value>"
                + "<env-entry-type>java.lang.Integer</env-entry-type></env-entry></web-app>\n");
        }
        // Imported alone as a resource of type war, it is then addressed as env-web.
        sample.command(0, "cjimportres", "-type", "war", "-f", war.getPath());
        File properties = sample.tmp.newFile("env-web.xml");
        sample.command(0, "cjgetresprop", "-type", "war", "-resname", "env-web", "-c", properties.getPath());
        // Edits the env-entry from 5 to 7 by text, relying on cjgetresprop writing the value
        // inline as <env-entry-value>5<.
        Files.write(properties.toPath(), SampleServer.read(properties).replace("<env-entry-value>5<", "<env-entry-value>7<")
            .getBytes(StandardCharsets.UTF_8));
        sample.command(0, "cjsetresprop", "-type", "war", "-resname", "env-web", "-c", properties.getPath());
        // Lets the cached descriptor expire before reading back what was set.
        Thread.sleep(6000);
        sample.command(0, "cjgetresprop", "-type", "war", "-resname", "env-web", "-c", properties.getPath());
        String read = SampleServer.read(properties);
        // Both must come back: the edited value, and the error page the property file carried
        // through the set.
        assertTrue(read, read.contains("<env-entry-value>7</env-entry-value>") && read.contains("<error-code>404</error-code>"));
        // a servlet's and a filter's (hitachi-servlet-property_7_0.dtd, hitachi-filter-property_7_0.dtd)
        for (String name : new String[] {"env-web/s", "env-web/f"}) {
            // A servlet or filter of the WAR is named env-web/ plus its own name; each one's
            // properties are read and written back unchanged.
            sample.command(0, "cjgetresprop", "-type", "war", "-resname", name, "-c", properties.getPath());
            sample.command(0, "cjsetresprop", "-type", "war", "-resname", name, "-c", properties.getPath());
        }
    }

    /**
     * A mail configuration is created and read back, the server starts with it; its test connects
     * to its mail host's SMTP port (KDJE51500-E while nothing listens there); a copy of it is
     * deleted and leaves it.
     */
    @Test
    public void mailConfigurations() throws Exception {
        File config = sample.tmp.newFile("mail.xml");
        // The configuration names the resource orders, the sender shop@localhost and the mail host
        // localhost.
        Files.write(config.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE hitachi-mail-property PUBLIC "
            + "\"-//Hitachi, Ltd.//DTD Mail Property 7.1//EN\" \"http://localhost/hitachi-mail-property_7_1.dtd\">\n"
            + "<hitachi-mail-property><display-name>orders</display-name><from>shop@localhost</from>"
            + "<server>localhost</server></hitachi-mail-property>\n").getBytes(StandardCharsets.UTF_8));
        // The mail configuration orders is created by cjsetresprop from this file; there is no
        // import step.
        sample.command(0, "cjsetresprop", "-type", "mail", "-resname", "orders", "-c", config.getPath());
        sample.stop();
        // The read below comes after a restart, from what the server loaded at its start.
        sample.start();
        File read = sample.tmp.newFile("orders.xml");
        sample.command(0, "cjgetresprop", "-type", "mail", "-resname", "orders", "-c", read.getPath());
        assertTrue(SampleServer.read(read).contains("<from>shop@localhost</from>"));
        // MailTester connects to SMTP's port 25 of the mail host
        sample.command(1, "cjtestres", "-type", "mail", "-resname", "orders", "-failonerror");
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE51500-E"));
        // Binds port 25 on localhost only, backlog 5, for the second test; closing it at the end
        // of the try makes answerSmtp's accept throw and its thread end.
        try (ServerSocket smtp = new ServerSocket(25, 5, InetAddress.getByName("localhost"))) {
            // The answering thread runs beside the command, which blocks until cjtestres ends.
            new Thread(() -> answerSmtp(smtp)).start();
            sample.command(0, "cjtestres", "-type", "mail", "-resname", "orders", "-failonerror");
        }
        sample.command(0, "cjcopyres", "-type", "mail", "-src", "orders", "-dst", "copied");
        // Each wait lets a cached descriptor expire before the next command reads it.
        Thread.sleep(6000);
        sample.command(0, "cjdeleteres", "-type", "mail", "-resname", "copied");
        Thread.sleep(6000);
        // orders can still be read after the copy is deleted.
        sample.command(0, "cjgetresprop", "-type", "mail", "-resname", "orders", "-c", read.getPath());
    }

    /** Answers the SMTP connections until the socket is closed: a greeting, 250 to a command, 221 to QUIT. */
    private static void answerSmtp(ServerSocket smtp) {
        try {
            // One client at a time, until accept throws once the socket is closed.
            while (true) {
                // The client's socket is closed when it stops sending and readLine returns null.
                try (Socket client = smtp.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
                    OutputStream out = client.getOutputStream();
                    // The greeting goes out before anything is read, since an SMTP server speaks
                    // first.
                    out.write("220 localhost\r\n".getBytes(StandardCharsets.US_ASCII));
                    for (String line; (line = in.readLine()) != null; ) {
                        // One reply per line: 221 for QUIT in any case, 250 for anything else,
                        // e.g. EHLO or MAIL FROM.
                        out.write((line.toUpperCase().startsWith("QUIT") ? "221 bye\r\n" : "250 localhost\r\n")
                            .getBytes(StandardCharsets.US_ASCII));
                    }
                }
            }
        } catch (IOException closed) {
            // the test closed the socket
        }
    }

    /**
     * The pool operations reach the server's pool classes: a pool that is not there is reported
     * as such; the pool of an imported data source, made when the server starts, is listed and
     * cleared.
     */
    @Test
    public void pools() throws Exception {
        // The test never creates a pool named nosuch.
        sample.command(1, "cjclearpool", "-resname", "nosuch");
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37304-E"));
        // Closing connections of all resources with a -t of 5 seconds is refused with KDJE37323-E.
        sample.command(1, "cjclosecn", "-resall", "-t", "5");
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37323-E"));
        // cjclearpool without a resource name fails as well.
        sample.command(1, "cjclearpool");

        // The same driver jar dataSources imports, found through the driver class's code source.
        File driver = new File(EmbeddedDriver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        sample.command(0, "cjimportres", "-type", "datasource", "-resname", "dsP",
                       "-c", dsConfig(EmbeddedDriver.class.getName()), "-f", driver.getPath());
        sample.stop();
        // The pool of dsP exists only after the server starts again, hence the restart between the
        // import and the pool commands.
        sample.start();
        sample.command(0, "cjclosecn", "-l", "-resname", "dsP");
        sample.command(0, "cjclearpool", "-resname", "dsP");
        // Clearing the pool of the started data source reports KDJE37517-I.
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37517-I"));
        // suspending and resuming are for the pools of resource adapters
        sample.command(1, "cjsuspendpool", "-resname", "dsP");
        // A data source's pool is refused with the missing-resource message when suspended.
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37304-E"));
    }

    /**
     * A connector 1.5 .rar (MyRA): a jar of a managed connection factory of the project's JDBC
     * connector over Derby, compiled here, and its ra.xml.
     */
    static String rar(SampleServer sample) throws IOException {
        // A new folder per call, so each call compiles into its own directory.
        File dir = sample.tmp.newFolder();
        File source = new File(dir, "DerbyMCF.java");
        // DerbyMCF subclasses a managed connection factory of the project's JDBC connector and
        // overrides only the driver class name, pointing it at Derby's
        // EmbeddedConnectionPoolDataSource.
        Files.write(source.toPath(), ("package myra; public class DerbyMCF extends "
            + "com.elbelio.software.ejb.connector.jdbc.SQLServer2005CPManagedConnectionFactoryImpl { protected "
            + "String getDriverClassName() { return \"org.apache.derby.jdbc.EmbeddedConnectionPoolDataSource\"; } }")
            .getBytes(StandardCharsets.UTF_8));
        // The JDK's system compiler, which is null when only a runtime is present; -proc:none
        // skips annotation processing and 0 is its success status.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-proc:none", "-d", dir.getPath(),
                                                                 source.getPath()));
        File jar = new File(dir, "myra.jar");
        // The jar holds just myra/DerbyMCF.class, read from where javac put it under its package
        // directory.
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new ZipEntry("myra/DerbyMCF.class"));
            out.write(Files.readAllBytes(new File(dir, "myra/DerbyMCF.class").toPath()));
        }
        String jdbc = "com.elbelio.software.ejb.connector.jdbc.";
        File rar = sample.tmp.newFile("my.rar");
        // The .rar holds the module jar's bytes as the entry myra.jar, then META-INF/ra.xml.
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(rar))) {
            out.putNextEntry(new ZipEntry("myra.jar"));
            out.write(Files.readAllBytes(jar.toPath()));
            out.putNextEntry(new ZipEntry("META-INF/ra.xml"));
            // DatabaseName points at an in-memory Derby database created at first use; User and
            // Password are app, ValidatorSQL is VALUES 1, a query Derby answers with one row;
            // transaction support is NoTransaction.
            out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<connector xmlns=\"http://java.sun.com/xml/ns/j2ee\" "
                + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://java.sun.com/xml/ns/j2ee "
                + "http://java.sun.com/xml/ns/j2ee/connector_1_5.xsd\" version=\"1.5\"><display-name>MyRA</display-name>"
                + "<vendor-name>me</vendor-name><eis-type>Derby</eis-type><resourceadapter-version>1.0</resourceadapter-version>"
                + "<resourceadapter><outbound-resourceadapter><connection-definition>"
                + "<managedconnectionfactory-class>myra.DerbyMCF</managedconnectionfactory-class><config-property>"
                + "<config-property-name>DatabaseName</config-property-name><config-property-type>java.lang.String"
                + "</config-property-type><config-property-value>memory:myra;create=true</config-property-value>"
                + "</config-property>" + property("User", "app") + property("Password", "app") + property("ValidatorSQL", "VALUES 1")
                + "<connectionfactory-interface>javax.sql.DataSource</connectionfactory-interface>"
                + "<connectionfactory-impl-class>" + jdbc + "DataSourceImpl</connectionfactory-impl-class>"
                + "<connection-interface>java.sql.Connection</connection-interface><connection-impl-class>" + jdbc
                + "ConnectionImpl</connection-impl-class></connection-definition><transaction-support>NoTransaction"
                + "</transaction-support><reauthentication-support>false</reauthentication-support>"
                + "</outbound-resourceadapter></resourceadapter></connector>\n").getBytes(StandardCharsets.UTF_8));
        }
        return rar.getPath();
    }

    /**
     * property("User", "app") gives a config-property of type java.lang.String named User with the
     * value app.
     */
    private static String property(String name, String value) {
        return "<config-property><config-property-name>" + name + "</config-property-name><config-property-type>"
            + "java.lang.String</config-property-type><config-property-value>" + value + "</config-property-value>"
            + "</config-property>";
    }

    /** &lt;name&gt;.ear: the application name of a web module /name of the HoldServlet. */
    private static String holdEar(String name) throws IOException {
        // The WAR is built in memory and stored as an entry of the .ear, leaving no file of its
        // own.
        ByteArrayOutputStream war = new ByteArrayOutputStream();
        try (JarOutputStream web = new JarOutputStream(war)) {
            TestApplication.putText(web, "WEB-INF/web.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE web-app "
                + "PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\" \"http://java.sun.com/dtd/web-app_2_3.dtd\">\n"
                + "<web-app><display-name>hold-web</display-name><servlet><servlet-name>hold</servlet-name><servlet-class>"
                + HoldServlet.class.getName() + "</servlet-class></servlet><servlet-mapping><servlet-name>hold</servlet-name>"
                + "<url-pattern>/hold</url-pattern></servlet-mapping></web-app>\n");
            TestApplication.putClass(web, "WEB-INF/classes/", HoldServlet.class);
        }
        File ear = sample.tmp.newFile(name + ".ear");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(ear))) {
            // The context root is /name, so with the servlet mapping /hold, holdEar("hold")
            // answers at /hold/hold.
            TestApplication.putText(out, "META-INF/application.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE "
                + "application PUBLIC \"-//Sun Microsystems, Inc.//DTD J2EE Application 1.3//EN\" "
                + "\"http://java.sun.com/dtd/application_1_3.dtd\">\n<application><display-name>" + name + "</display-name><module>"
                + "<web><web-uri>hold-web.war</web-uri><context-root>/" + name + "</context-root></web></module></application>\n");
            TestApplication.put(out, "hold-web.war", war.toByteArray());
        }
        return ear.getPath();
    }

    /** A data source configuration naming the XA data source (or JDBC driver) class. */
    private static String dsConfig(String xaDataSource) throws IOException {
        File file = sample.tmp.newFile();
        // The DTD is declared inline with all three elements optional; only XADataSource is
        // written, whether the class named is an XA data source or a JDBC driver.
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<!DOCTYPE hitachi-datasource-configuration [\n"
            + "<!ELEMENT hitachi-datasource-configuration (DataSource?, ConnectionPoolDataSource?, XADataSource?)>\n"
            + "<!ELEMENT DataSource (#PCDATA)>\n<!ELEMENT ConnectionPoolDataSource (#PCDATA)>\n"
            + "<!ELEMENT XADataSource (#PCDATA)>\n]>\n"
            + "<hitachi-datasource-configuration><XADataSource>" + xaDataSource
            + "</XADataSource></hitachi-datasource-configuration>\n").getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    /** A JavaBeans resource property file of one property. */
    private static String beanConfig(String name, String type, String property, String propertyType, String value)
        throws IOException {
        File file = sample.tmp.newFile();
        // cjimportjb gets no -resname, so the display-name written here, e.g. counter, is the name
        // the later commands use.
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<!DOCTYPE hitachi-javabeans-resource-property PUBLIC \"-//Hitachi, Ltd.//DTD JavaBeans Resource Property 7.0//EN\" "
            + "\"http://localhost/hitachi-javabeans-resource-property_7_0.dtd\">\n"
            + "<hitachi-javabeans-resource-property><display-name>" + name + "</display-name>"
            + "<class-name>" + type + "</class-name><runtime><property><property-name>" + property
            + "</property-name><property-type>" + propertyType + "</property-type><property-value>" + value
            + "</property-value></property></runtime></hitachi-javabeans-resource-property>\n")
            .getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    /** A jar of beans (name, type of its property Value, ...) of the package beans, compiled here. */
    private static String beans(String name, String... beans) throws IOException {
        File dir = sample.tmp.newFolder();
        // Arguments come in pairs, class name then property type, so ("Counter", "int", "Greeter",
        // "String") makes two sources.
        File[] sources = new File[beans.length / 2];
        for (int i = 0; i < sources.length; i++) {
            sources[i] = new File(dir, beans[2 * i] + ".java");
            String type = beans[2 * i + 1];
            // Each class is a Serializable bean in package beans with one property Value of the
            // given type, e.g. a private int value with getValue and setValue.
            Files.write(sources[i].toPath(), ("package beans; public class " + beans[2 * i]
                + " implements java.io.Serializable { private " + type + " value; public " + type
                + " getValue() { return value; } public void setValue(" + type + " v) { value = v; } }")
                .getBytes(StandardCharsets.UTF_8));
        }
        // -d puts the compiled classes under dir/beans/, where the jar step reads them.
        List<String> args = new ArrayList<String>(Arrays.asList("-proc:none", "-d", dir.getPath()));
        for (File source : sources) {
            args.add(source.getPath());
        }
        // All sources compile in one run; 0 means every one compiled.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
        File jar = sample.tmp.newFile(name);
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            for (File source : sources) {
                // Counter.java gives the entry beans/Counter.class, which is also the path javac
                // wrote under dir.
                String entry = "beans/" + source.getName().replace(".java", ".class");
                out.putNextEntry(new ZipEntry(entry));
                out.write(Files.readAllBytes(new File(dir, entry).toPath()));
            }
        }
        return jar.getPath();
    }

    /** A jar of the classes given. */
    private static String jar(String name, Class... classes) throws IOException {
        File jar = sample.tmp.newFile(name);
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            for (Class c : classes) {
                // The class file's resource name from its binary name, e.g.
                // org/apache/derby/jdbc/EmbeddedXADataSource.class; a nested class keeps its $, as
                // in ResourceCommandTest$OwnXADataSource.class.
                String entry = c.getName().replace('.', '/') + ".class";
                out.putNextEntry(new ZipEntry(entry));
                // The bytes are read through the class's own loader, whether the class comes from
                // the test classes or a dependency jar.
                try (InputStream in = c.getClassLoader().getResourceAsStream(entry)) {
                    out.write(in.readAllBytes());
                }
            }
        }
        return jar.getPath();
    }
}
