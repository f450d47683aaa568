package com.elbelio.software.ejb.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elbelio.software.ejb.cli.testapp.HelloBean;
import com.elbelio.software.ejb.cli.testapp.HelloServlet;
import com.elbelio.software.ejb.cli.testapp.Library;
import com.elbelio.software.ejb.cli.testapp.TestApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;

/**
 * The commands that replace or reload an imported application, run by name against the sample
 * server as the README says.
 */
public class ApplicationReplaceTest {

    @Rule
    public SampleServer sample = new SampleServer();

    /**
     * cjreplaceapp replaces a running application with the application of another .ear of its
     * name, which then runs and serves its new web module; imported without -d, it does not reload
     * (KDJE37376-E).
     */
    @Test
    public void runningApplicationIsReplaced() throws Exception {
        File ear = startApplication();
        File replaced = replaced(ear);

        sample.command(0, "cjreplaceapp", "-name", TestApplication.NAME, "-f", replaced.getPath());
        assertTrue(sample.command(0, "cjlistapp").contains("running " + TestApplication.NAME));
        assertEquals("replaced", sample.get("/hello/replaced.txt"));
        sample.command(1, "cjreloadapp", "-name", TestApplication.NAME);
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37376-E"));

        sample.command(1, "cjreplaceapp", "-name", "nothing", "-f", replaced.getPath());
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37304-E"));
        sample.command(1, "cjreplaceapp", "-name", TestApplication.NAME);
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37143-E"));
        sample.stop();
    }

    /**
     * cjreloadapp reloads a running application that cjimportapp -d extracted into a directory
     * of the user's, which then runs again: with its servlet changed there (which then reads the
     * parameter nick), then with its bean changed (which then greets with Howdy).
     */
    @Test
    public void extractedApplicationIsReloaded() throws Exception {
        File dir = new File(sample.tmp.getRoot(), "extracted");
        startApplication("-d", dir.getPath());

        sample.command(0, "cjreloadapp", "-name", TestApplication.NAME);
        assertEquals("Hello, Dee", sample.get("/hello/hello?name=Dee"));
        assertTrue(sample.command(0, "cjlistapp").contains("running " + TestApplication.NAME));
        change(dir, HelloServlet.class, "name", "nick");
        sample.command(0, "cjreloadapp", "-name", TestApplication.NAME);
        assertEquals("Hello, Dee", sample.get("/hello/hello?nick=Dee"));
        change(dir, HelloBean.class, "Hello, ", "Howdy, ");
        sample.command(0, "cjreloadapp", "-name", TestApplication.NAME);
        assertEquals("Howdy, Dee", sample.get("/hello/hello?nick=Dee"));

        sample.command(1, "cjreloadapp", "-name", "nothing");
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37304-E"));
        sample.command(1, "cjreloadapp");
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37161-E"));
        sample.stop();
    }

    /**
     * With the automatic reload on (check_interval), a bean class changed so that its reload
     * (cjreloadapp) fails to start the application leaves it stopped, its reloader thread running:
     * cjstartapp, once the class is right again, starts it (the thread is not started a second
     * time) and the next change is reloaded (the failed reload's web reload is no more pending).
     */
    @Test
    public void applicationStartsAfterAFailedReload() throws Exception {
        sample.install();
        Files.write(new File(sample.home, "server/usrconf/ejb/" + SampleServer.NAME + "/usrconf.properties").toPath(),
            "\nejbserver.deploy.context.check_interval=600\n".getBytes("ISO-8859-1"), StandardOpenOption.APPEND);
        sample.start();
        File dir = new File(sample.tmp.getRoot(), "extracted");
        sample.command(0, "cjimportapp", "-f", TestApplication.buildEar(sample.tmp.newFolder("ear")).getPath(), "-d", dir.getPath());
        sample.command(0, "cjstartapp", "-name", TestApplication.NAME);
        Path bean = new File(dir, "hello-ejb/" + HelloBean.class.getName().replace('.', '/') + ".class").toPath();
        byte[] right = Files.readAllBytes(bean);

        change(dir, HelloBean.class, "HelloBean", "HelloBeam");
        sample.command(1, "cjreloadapp", "-name", TestApplication.NAME);
        Files.write(bean, right);
        sample.command(0, "cjstartapp", "-name", TestApplication.NAME);
        assertEquals("Hello, Dee", sample.get("/hello/hello?name=Dee"));
        change(dir, HelloBean.class, "Hello, ", "Howdy, ");
        sample.command(0, "cjreloadapp", "-name", TestApplication.NAME);
        assertEquals("Howdy, Dee", sample.get("/hello/hello?name=Dee"));
        sample.stop();
    }

    /**
     * A bean class without its business method fails the reload (its wrapper does not compile,
     * KDJE42115-E) after loading: with the class right again, cjstartapp and cjreloadapp start the
     * application on its current classes, not on the failed reload's loader.
     */
    @Test
    public void applicationAnswersFromItsCurrentClassesAfterAFailedReload() throws Exception {
        File dir = new File(sample.tmp.getRoot(), "extracted");
        startApplication("-d", dir.getPath());
        Path bean = new File(dir, "hello-ejb/" + HelloBean.class.getName().replace('.', '/') + ".class").toPath();
        byte[] right = Files.readAllBytes(bean);

        change(dir, HelloBean.class, "hello", "hallo");
        sample.command(1, "cjreloadapp", "-name", TestApplication.NAME);
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE42115-E"));
        Files.write(bean, right);
        sample.command(0, "cjstartapp", "-name", TestApplication.NAME);
        assertEquals("Hello, Dee", sample.get("/hello/hello?name=Dee"));
        change(dir, HelloBean.class, "hello", "hallo");
        sample.command(1, "cjreloadapp", "-name", TestApplication.NAME);
        Files.write(bean, right);
        change(dir, HelloBean.class, "Hello, ", "Howdy, ");
        sample.command(0, "cjreloadapp", "-name", TestApplication.NAME);
        assertEquals("Howdy, Dee", sample.get("/hello/hello?name=Dee"));
        sample.stop();
    }

    /**
     * cjimportapp -a records the application of an application directory (here the one a -d import
     * extracted, whose application was deleted) in place: it starts and answers, and cjexportapp
     * -raw writes the .ear packed from the directory; a directory without META-INF/application.xml
     * is refused.
     */
    @Test
    public void applicationDirectoryIsImported() throws Exception {
        File dir = new File(sample.tmp.getRoot(), "extracted");
        startApplication("-d", dir.getPath());
        sample.command(0, "cjstopapp", "-name", TestApplication.NAME);
        sample.command(0, "cjdeleteapp", "-name", TestApplication.NAME);

        sample.command(0, "cjimportapp", "-a", dir.getPath());
        sample.command(0, "cjstartapp", "-name", TestApplication.NAME);
        assertEquals("Hello, Dee", sample.get("/hello/hello?name=Dee"));
        File raw = new File(sample.tmp.getRoot(), "raw.ear");
        sample.command(0, "cjexportapp", "-name", TestApplication.NAME, "-raw", "-f", raw.getPath());
        JarFile ear = new JarFile(raw);
        try {
            assertTrue(ear.getEntry("hello-ejb.jar") != null && ear.getEntry("hello-web.war") != null);
        } finally {
            ear.close();
        }
        sample.command(1, "cjimportapp", "-a", new File(dir, "hello-web").getPath());
        sample.stop();
    }

    /**
     * A reload whose bean refuses its creation at the start (pooled-instance minimum 1,
     * CreateException in ejbCreate) fails (KDJE43061-E) and leaves no bean started: with the cause
     * gone, cjstartapp, and after another such reload cjreloadapp, start it on its current classes.
     */
    @Test
    public void applicationStartsAfterAFailedCreate() throws Exception {
        sample.install();
        sample.start();
        File dir = new File(sample.tmp.getRoot(), "extracted");
        sample.command(0, "cjimportapp", "-f", pooled().getPath(), "-d", dir.getPath());
        sample.command(0, "cjstartapp", "-name", TestApplication.NAME);
        Path refused = new File(dir, "hello-ejb/refused").toPath();

        Files.write(refused, new byte[0]);
        change(dir, HelloBean.class, "Hello, ", "Howdy, ");
        sample.command(1, "cjreloadapp", "-name", TestApplication.NAME);
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE43061-E"));
        Files.delete(refused);
        sample.command(0, "cjstartapp", "-name", TestApplication.NAME);
        assertEquals("Howdy, Dee", sample.get("/hello/hello?name=Dee"));
        Files.write(refused, new byte[0]);
        change(dir, HelloBean.class, "Howdy, ", "Hello, ");
        sample.command(1, "cjreloadapp", "-name", TestApplication.NAME);
        Files.delete(refused);
        // written again unchanged: a reload starts the application when a class file changed
        change(dir, HelloBean.class, "Hello, ", "Hello, ");
        sample.command(0, "cjreloadapp", "-name", TestApplication.NAME);
        assertEquals("Hello, Dee", sample.get("/hello/hello?name=Dee"));
        sample.stop();
    }

    /**
     * cjaddapp -resname adds a web module the server holds (cjimportres) to an application, at
     * its own context root: the application then serves it there and its own; cjdeleteapp
     * -resname deletes it again: it is no more served.
     */
    @Test
    public void modulesOfAnApplication() throws Exception {
        sample.install();
        sample.start();
        File ear = TestApplication.buildEar(sample.tmp.newFolder("ear"));
        // hello.ear's WAR as the module other-web
        File war = new File(sample.tmp.getRoot(), "other-web.war");
        JarFile archive = new JarFile(ear);
        JarOutputStream out = new JarOutputStream(new FileOutputStream(war));
        try {
            JarInputStream in = new JarInputStream(archive.getInputStream(archive.getEntry("hello-web.war")));
            for (JarEntry entry = in.getNextJarEntry(); entry != null; entry = in.getNextJarEntry()) {
                byte[] data = in.readAllBytes();
                TestApplication.put(out, entry.getName(), entry.getName().equals("WEB-INF/web.xml")
                    ? new String(data, "UTF-8").replace("hello-web", "other-web").getBytes("UTF-8") : data);
            }
        } finally {
            archive.close();
            out.close();
        }
        sample.command(0, "cjimportapp", "-f", ear.getPath());
        sample.command(0, "cjimportres", "-type", "war", "-f", war.getPath());

        sample.command(0, "cjaddapp", "-name", TestApplication.NAME, "-type", "war", "-resname", "other-web");
        sample.command(0, "cjstartapp", "-name", TestApplication.NAME);
        assertEquals("Hello, Dee", sample.get("/other-web/hello?name=Dee"));
        assertEquals("Hello, Dee", sample.get("/hello/hello?name=Dee"));
        sample.command(0, "cjstopapp", "-name", TestApplication.NAME);
        sample.command(0, "cjdeleteapp", "-name", TestApplication.NAME, "-type", "war", "-resname", "other-web");
        sample.command(0, "cjstartapp", "-name", TestApplication.NAME);
        assertEquals("Hello, Dee", sample.get("/hello/hello?name=Dee"));
        try {
            sample.get("/other-web/hello?name=Dee");
            fail("the deleted module is served");
        } catch (IOException e) {
            // deleted
        }
        sample.command(0, "cjstopapp", "-name", TestApplication.NAME);
        sample.command(1, "cjdeleteapp", "-name", TestApplication.NAME, "-type", "war", "-resname", "nothing");
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37029-E"));
        sample.stop();
    }

    /**
     * The application as the server keeps it (cjexportapp without -raw) imports again, once the
     * first is renamed, with its library JAR, and runs.
     */
    @Test
    public void keptApplicationImportsAgain() throws Exception {
        sample.install();
        sample.start();
        sample.command(0, "cjimportapp", "-f", TestApplication.buildEar(sample.tmp.newFolder("ear")).getPath());
        File lib = new File(sample.tmp.getRoot(), "lib.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(lib))) {
            TestApplication.putClass(out, "", Library.class);
        }
        sample.command(0, "cjimportlibjar", "-name", TestApplication.NAME, "-f", lib.getPath());
        File kept = new File(sample.tmp.getRoot(), "kept.ear");
        sample.command(0, "cjexportapp", "-name", TestApplication.NAME, "-f", kept.getPath());
        sample.command(0, "cjrenameapp", "-name", TestApplication.NAME, "-newname", "first");

        sample.command(0, "cjimportapp", "-f", kept.getPath());
        assertEquals("lib.jar", sample.command(0, "cjlistlibjar", "-name", TestApplication.NAME).trim());
        sample.command(0, "cjstartapp", "-name", TestApplication.NAME);
        assertEquals("Hello, Dee", sample.get("/hello/hello?name=Dee"));
        assertEquals("Hello, library", sample.get("/hello/hello?name=class:" + Library.class.getName()));
        assertTrue(sample.command(0, "cjlistapp").contains("created first"));
        sample.stop();
    }

    /**
     * cjupdateapp writes the files of an update list over a running application's: a changed class
     * of its bean (another greeting) and of its servlet (another parameter), with which it then
     * answers, also once stopped and started again; a list naming a module the application does
     * not hold is refused (KDJE42206-E).
     */
    @Test
    public void runningApplicationIsUpdated() throws Exception {
        startApplication();
        File list = new File(sample.tmp.getRoot(), "update.txt");
        Files.write(list.toPath(), (updateList("hello-ejb.jar", HelloBean.class, "", "Hello, ", "Howdy, ")
            + updateList("hello-web.war", HelloServlet.class, "WEB-INF/classes/", "\u0000\u0004name", "\u0000\u0004user"))
            .getBytes("ISO-8859-1"));

        sample.command(0, "cjupdateapp", "-name", TestApplication.NAME, "-c", list.getPath());
        assertEquals("Howdy, Dee", sample.get("/hello/hello?user=Dee"));
        sample.command(0, "cjstopapp", "-name", TestApplication.NAME);
        sample.command(0, "cjstartapp", "-name", TestApplication.NAME);
        assertEquals("Howdy, Dee", sample.get("/hello/hello?user=Dee"));

        Files.write(list.toPath(), updateList("nothing.war", HelloServlet.class, "", "", "").getBytes("ISO-8859-1"));
        sample.command(1, "cjupdateapp", "-name", TestApplication.NAME, "-c", list.getPath());
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE42206-E"));
        sample.stop();
    }

    /**
     * The lines of an update list that put the class c, with from replaced by to in its bytes, at
     * prefix + its class file name into the module, from a folder of its own.
     */
    private String updateList(String module, Class c, String prefix, String from, String to) throws IOException {
        File root = sample.tmp.newFolder();
        File file = new File(root, prefix + c.getName().replace('.', '/') + ".class");
        file.getParentFile().mkdirs();
        byte[] bytes = c.getClassLoader().getResourceAsStream(c.getName().replace('.', '/') + ".class").readAllBytes();
        Files.write(file.toPath(), new String(bytes, "ISO-8859-1").replace(from, to).getBytes("ISO-8859-1"));
        return "name=" + module + "\nroot=" + root + "\npath=" + file + "\n";
    }

    /** Installs and starts the sample server, imports hello.ear with the options and starts it. */
    private File startApplication(String... options) throws Exception {
        sample.install();
        sample.start();
        File ear = TestApplication.buildEar(sample.tmp.newFolder("ear"));
        String[] args = new String[options.length + 2];
        args[0] = "-f";
        args[1] = ear.getPath();
        System.arraycopy(options, 0, args, 2, options.length);
        sample.command(0, "cjimportapp", args);
        sample.command(0, "cjstartapp", "-name", TestApplication.NAME);
        return ear;
    }

    /** Changes the text (to one of its length) in the class files of the class under the directory. */
    private static void change(File dir, Class c, String text, String by) throws IOException {
        int changed = 0;
        try (Stream<Path> files = Files.walk(dir.toPath())) {
            for (Object o : files.filter(p -> p.endsWith(c.getName().replace('.', '/') + ".class")).toArray()) {
                String bytes = new String(Files.readAllBytes((Path) o), StandardCharsets.ISO_8859_1);
                Files.write((Path) o, bytes.replace(text, by).getBytes(StandardCharsets.ISO_8859_1));
                changed++;
            }
        }
        assertTrue(c.getName(), changed > 0);
    }

    /** hello.ear with a runtime descriptor that keeps a Hello bean from the start (pooled-instance minimum 1). */
    private File pooled() throws Exception {
        File ear = TestApplication.buildEar(sample.tmp.newFolder("ear"));
        File file = new File(sample.tmp.newFolder("pooled"), ear.getName());
        try (JarFile in = new JarFile(ear); JarOutputStream out = new JarOutputStream(new FileOutputStream(file))) {
            for (Enumeration<JarEntry> e = in.entries(); e.hasMoreElements();) {
                JarEntry entry = e.nextElement();
                TestApplication.put(out, entry.getName(), in.getInputStream(entry).readAllBytes());
            }
            TestApplication.putText(out, "META-INF/sun-j2ee-ri.xml", "<hitachi-j2ee-app><enterprise-beans><module-name>hello-ejb"
                + "</module-name><ejb><ejb-name>Hello</ejb-name><jndi-name>Hello</jndi-name><stateless><pooled-instance><minimum>1</minimum></pooled-instance>"
                + "</stateless></ejb></enterprise-beans></hitachi-j2ee-app>\n");
        }
        return file;
    }

    /** A copy of hello.ear whose WAR also holds replaced.txt. */
    private File replaced(File ear) throws Exception {
        File file = new File(sample.tmp.newFolder("replaced"), ear.getName());
        JarFile in = new JarFile(ear);
        JarOutputStream out = new JarOutputStream(new FileOutputStream(file));
        try {
            for (Enumeration<JarEntry> e = in.entries(); e.hasMoreElements();) {
                JarEntry entry = e.nextElement();
                byte[] data = in.getInputStream(entry).readAllBytes();
                if (entry.getName().endsWith(".war")) {
                    ByteArrayOutputStream war = new ByteArrayOutputStream();
                    JarOutputStream web = new JarOutputStream(war);
                    JarInputStream old = new JarInputStream(new ByteArrayInputStream(data));
                    for (JarEntry module = old.getNextJarEntry(); module != null; module = old.getNextJarEntry()) {
                        TestApplication.put(web, module.getName(), old.readAllBytes());
                    }
                    TestApplication.putText(web, "replaced.txt", "replaced");
                    web.close();
                    data = war.toByteArray();
                }
                TestApplication.put(out, entry.getName(), data);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }
}
