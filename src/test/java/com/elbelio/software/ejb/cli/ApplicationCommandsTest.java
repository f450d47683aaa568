package com.elbelio.software.ejb.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elbelio.software.ejb.cli.testapp.TestApplication;

import java.io.File;
import java.io.IOException;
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
     */
    @Test
    public void libraryJarsOfAnApplication() throws Exception {
        String name = importApplication();
        File a = jar("a.jar");
        File b = jar("b.jar");

        sample.command(0, "cjimportlibjar", "-name", name, "-f", a.getPath(), "-f", b.getPath());
        assertEquals("a.jar\nb.jar", sample.command(0, "cjlistlibjar", "-name", name).trim());
        sample.command(0, "cjdeletelibjar", "-name", name, "-f", "a.jar");
        assertEquals("b.jar", sample.command(0, "cjlistlibjar", "-name", name).trim());

        sample.command(1, "cjdeletelibjar", "-name", name, "-f", "a.jar");
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37304-E"));
        sample.command(1, "cjimportlibjar", "-name", "nothing", "-f", a.getPath());
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37304-E"));
        sample.command(1, "cjimportlibjar", "-name", name);
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37140-E"));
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
        assertTrue(SampleServer.read(prop).contains("<lookup-name>" + name + "</lookup-name>"));
        sample.command(1, "cjgetappprop", "-name", "nothing", "-c", prop.getPath());
        sample.stop();
    }

    /** Installs and starts the sample server and imports hello.ear into it; returns its name. */
    private String importApplication() throws Exception {
        sample.install();
        sample.start();
        sample.command(0, "cjimportapp", "-f", TestApplication.buildEar(sample.tmp.newFolder("ear")).getPath());
        return TestApplication.NAME;
    }

    /** An empty JAR of the name. */
    private File jar(String name) throws IOException {
        File file = new File(sample.tmp.getRoot(), name);
        new JarOutputStream(new java.io.FileOutputStream(file)).close();
        return file;
    }
}
