package com.elbelio.software.ejb.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elbelio.software.ejb.cli.testapp.Hello;
import com.elbelio.software.ejb.cli.testapp.Library;
import com.elbelio.software.ejb.cli.testapp.TestApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;

/**
 * The commands that change or read an imported application (its library JARs, its properties,
 * its mode and name), run by name against the sample server as the README says.
 */
public class ApplicationCommandsTest {

    @Rule
    public SampleServer sample = new SampleServer();

    /**
     * cjimportlibjar adds the JARs to the application (cjlistlibjar lists them), cjdeletelibjar
     * removes one again; an unknown name fails with KDJE37304-E and a missing -f prints the usage.
     * The started application's bean loads a class of the JAR left.
     */
    @Test
    public void libraryJarsOfAnApplication() throws Exception {
        // importApplication also installs and starts the server.
        String name = importApplication();
        // a.jar is empty, and only b.jar holds Library, which makes the class load further down
        // prove the remaining JAR is on the bean's class path.
        File a = jar("a.jar");
        File b = jar("b.jar", Library.class);

        sample.command(0, "cjimportlibjar", "-name", name, "-f", a.getPath(), "-f", b.getPath());
        // The listing is one name per line, in import order here.
        assertEquals("a.jar\nb.jar", sample.command(0, "cjlistlibjar", "-name", name).trim());
        sample.command(0, "cjdeletelibjar", "-name", name, "-f", "a.jar");
        assertEquals("b.jar", sample.command(0, "cjlistlibjar", "-name", name).trim());

        // Deleting a.jar a second time fails with the same code as an unknown application name.
        sample.command(1, "cjdeletelibjar", "-name", name, "-f", "a.jar");
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37304-E"));
        sample.command(1, "cjimportlibjar", "-name", "nothing", "-f", a.getPath());
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37304-E"));
        // Without -f the command prints its usage and logs KDJE37140-E.
        sample.command(1, "cjimportlibjar", "-name", name);
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37140-E"));
        sample.command(0, "cjstartapp", "-name", name);
        // The "class:" prefix has the bean load the named class instead of greeting a name.
        assertEquals("Hello, library", sample.get("/hello/hello?name=class:" + Library.class.getName()));
        sample.stop();
    }

    /**
     * cjgetappprop writes the application's properties (its lookup name among them) into the
     * file of -c.
     */
    @Test
    public void applicationPropertiesAreWritten() throws Exception {
        String name = importApplication();
        File prop = new File(sample.tmp.getRoot(), "prop.xml");

        sample.command(0, "cjgetappprop", "-name", name, "-c", prop.getPath());
        // The lookup name of the imported application equals its name.
        assertTrue(SampleServer.read(prop).contains("<lookup-name>" + name + "</lookup-name>"));
        sample.command(1, "cjgetappprop", "-name", "nothing", "-c", prop.getPath());
        sample.stop();
    }

    /**
     * cjchmodapp moves the application into the test mode (cjlistapp -test lists it) and back;
     * cjrenameapp renames it: it starts and serves under its new name (also after a restart of the
     * server), no more under the old one;
     * cjgetstubsjar then writes the stubs.jar of its deploy, its classes and their IIOP stubs at its
     * root (before its first start it has none);
     * stopped and moved to the test mode, started with -test, its servlet at /_test_/hello calls its bean.
     */
    @Test
    public void modeAndNameOfAnApplication() throws Exception {
        String name = importApplication();

        sample.command(0, "cjchmodapp", "-name", name, "-mode", "test");
        assertTrue(sample.command(0, "cjlistapp", "-test").contains("created " + name));
        // In test mode the plain listing no longer shows the application.
        assertTrue(!sample.command(0, "cjlistapp").contains(name));
        // While in test mode the application is found only with -test, also for cjchmodapp.
        sample.command(0, "cjchmodapp", "-name", name, "-test", "-mode", "normal");
        assertTrue(sample.command(0, "cjlistapp").contains("created " + name));
        sample.command(1, "cjchmodapp", "-name", "nothing", "-mode", "test");

        sample.command(0, "cjrenameapp", "-name", name, "-newname", "renamed");
        assertTrue(sample.command(0, "cjlistapp").contains("created renamed"));
        // the server keeps the new name over a restart
        sample.stop();
        sample.start();
        File dir = sample.tmp.newFolder("stubs");
        // Fails because the renamed application has not been started yet and so has no stubs.
        sample.command(1, "cjgetstubsjar", "-name", "renamed", "-d", dir.getPath());
        // The old name is no longer known after the rename and restart.
        sample.command(1, "cjstartapp", "-name", name);
        sample.command(0, "cjstartapp", "-name", "renamed");
        assertEquals("Hello, Dee", sample.get("/hello/hello?name=Dee"));
        sample.command(0, "cjgetstubsjar", "-name", "renamed", "-d", dir.getPath());
        JarFile stubs = new JarFile(new File(dir, "stubs.jar"));
        try {
            // Classes and their IIOP stubs lie at the JAR's root under their package path.
            String path = Hello.class.getPackage().getName().replace('.', '/') + "/";
            assertTrue(stubs.getEntry(path + "Hello.class") != null && stubs.getEntry(path + "_HelloHome_Stub.class") != null);
        } finally {
            stubs.close();
        }
        // The application is stopped before its mode changes.
        sample.command(0, "cjstopapp", "-name", "renamed");
        sample.command(0, "cjchmodapp", "-name", "renamed", "-mode", "test");
        // Started with -test, its context roots are served under /_test_.
        sample.command(0, "cjstartapp", "-name", "renamed", "-test");
        assertEquals("Hello, Dee", sample.get("/_test_/hello/hello?name=Dee"));
        // A rename without -newname fails with KDJE37150-E.
        sample.command(1, "cjrenameapp", "-name", "renamed");
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37150-E"));
        sample.stop();
    }

    /**
     * cjexportapp -raw writes the application's .ear, which imports again as a second application
     * once the first is renamed; without -raw it writes the application as the server keeps it.
     */
    @Test
    public void exportedApplicationImportsAgain() throws Exception {
        String name = importApplication();
        File raw = new File(sample.tmp.getRoot(), "raw.ear");
        File kept = new File(sample.tmp.getRoot(), "kept.ear");

        // -raw writes the .ear as imported. Without it, the kept form adds hitachi-runtime.jar.
        sample.command(0, "cjexportapp", "-name", name, "-raw", "-f", raw.getPath());
        sample.command(0, "cjexportapp", "-name", name, "-f", kept.getPath());
        JarFile archive = new JarFile(kept);
        try {
            assertTrue(archive.getEntry("hitachi-runtime.jar") != null);
        } finally {
            archive.close();
        }
        // The raw .ear imports under the original name, so the first application is renamed out of
        // the way.
        sample.command(0, "cjrenameapp", "-name", name, "-newname", "first");
        sample.command(0, "cjimportapp", "-f", raw.getPath());
        String listed = sample.command(0, "cjlistapp");
        assertTrue(listed, listed.contains("created first") && listed.contains("created " + name));
        sample.command(1, "cjexportapp", "-name", "nothing", "-f", raw.getPath());
        sample.stop();
    }

    /**
     * cjaddapp makes a new application of an EJB-JAR imported into the server (cjimportres, its
     * properties set with cjsetresprop): it is listed and starts; an EJB-JAR the server does not
     * hold fails with KDJE37304-E.
     */
    @Test
    public void applicationOfImportedModules() throws Exception {
        // Not importApplication: this application is built from a module the server holds, not
        // from an .ear.
        sample.install();
        sample.start();
        File ear = TestApplication.buildEar(sample.tmp.newFolder("ear"));
        File ejbJar = new File(sample.tmp.getRoot(), "hello-ejb.jar");
        JarFile archive = new JarFile(ear);
        try {
            // The EJB-JAR's file name is also its entry name in hello.ear.
            Files.copy(archive.getInputStream(archive.getEntry(ejbJar.getName())), ejbJar.toPath());
        } finally {
            archive.close();
        }

        sample.command(0, "cjimportres", "-type", "ejb", "-f", ejbJar.getPath());
        // its properties and its bean's are read and set as read (hitachi-ejb-jar-property_7_1.dtd and
        // hitachi-session-bean-property_7_1.dtd; the bean's pool sizes as an application's import
        // gives them), and read back with the bean's one method-permission once
        File prop = new File(sample.tmp.getRoot(), "hello-ejb.xml");
        // The bean's properties go through get and set twice. The file then holds the last read,
        // and a split into 2 parts means a single method-permission, not one per set.
        for (String name : new String[] {"hello-ejb", "hello-ejb/Hello", "hello-ejb/Hello"}) {
            sample.command(0, "cjgetresprop", "-type", "ejb", "-resname", name, "-c", prop.getPath());
            sample.command(0, "cjsetresprop", "-type", "ejb", "-resname", name, "-c", prop.getPath());
        }
        assertEquals(2, SampleServer.read(prop).split("<method-permission>").length);
        sample.command(0, "cjaddapp", "-name", "built", "-type", "ejb", "-resname", "hello-ejb");
        assertTrue(sample.command(0, "cjlistapp").contains("created built"));
        sample.command(0, "cjstartapp", "-name", "built");
        assertTrue(sample.command(0, "cjlistapp").contains("running built"));
        sample.command(1, "cjaddapp", "-name", "other", "-type", "ejb", "-resname", "nothing");
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37304-E"));
        sample.stop();
    }

    /** Installs and starts the sample server and imports hello.ear into it; returns its name. */
    private String importApplication() throws Exception {
        sample.install();
        sample.start();
        sample.command(0, "cjimportapp", "-f", TestApplication.buildEar(sample.tmp.newFolder("ear")).getPath());
        return TestApplication.NAME;
    }

    /** A JAR of the name holding the classes. */
    private File jar(String name, Class... classes) throws IOException {
        // With no classes given, this writes a JAR with no entries, as for a.jar.
        File file = new File(sample.tmp.getRoot(), name);
        JarOutputStream out = new JarOutputStream(new FileOutputStream(file));
        for (int i = 0; i < classes.length; i++) {
            // The empty prefix puts each class at its package path from the JAR's root.
            TestApplication.putClass(out, "", classes[i]);
        }
        out.close();
        return file;
    }
}
