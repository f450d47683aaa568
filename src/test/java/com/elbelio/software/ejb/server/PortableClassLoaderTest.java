/*
 * Builds a jar in a temporary folder holding the compiled Probe class, a manifest with an
 * implementation version and a properties resource. It then checks that PortableClassLoader
 * defines the class itself, with the jar as its code source and the manifest's version on its
 * package. A resource in the jar is found and readable, and a missing one gives null. URLs added
 * while the loader is in use are searched, and clearURLs removes them again.
 */
package com.elbelio.software.ejb.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The server's class loaders load an application's classes and resources from the jars on their
 * class path, and the class path can change while the loader is in use.
 */
public class PortableClassLoaderTest {

    /** A class of the "application": copied into a jar, loaded from there. */
    public static class Probe {
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates app.jar in the rule's folder; a second call in the same test would fail, since
     * newFile refuses a name that already exists.
     */
    private URL jar() throws Exception {
        File file = tmp.newFile("app.jar");
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // The version goes into the main attributes, where the package defined from this jar gets
        // its implementation version.
        manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, "7.1");
        // Probe is nested, so its entry keeps the $ of its binary name, giving
        // com/elbelio/software/ejb/server/PortableClassLoaderTest$Probe.class.
        String classEntry = Probe.class.getName().replace('.', '/') + ".class";
        JarOutputStream out = new JarOutputStream(new FileOutputStream(file), manifest);
        try {
            out.putNextEntry(new JarEntry(classEntry));
            // The class bytes come from the test's own class loader, which has Probe on its class
            // path.
            InputStream in = getClass().getClassLoader().getResourceAsStream(classEntry);
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.putNextEntry(new JarEntry("conf/app.properties"));
            // ISO-8859-1 writes this ASCII text as one byte per character, so the first byte read
            // back below is 'n'.
            out.write("name=probe\n".getBytes("ISO-8859-1"));
        } finally {
            out.close();
        }
        return file.toURI().toURL();
    }

    @Test
    public void loadsClassesAndResourcesFromTheJarsOfItsClassPath() throws Exception {
        URL jar = jar();
        PortableClassLoader loader = new PortableClassLoader(new URL[] {jar}, false);

        Class probe = loader.loadClass(Probe.class.getName());
        // The class must be defined by this loader, not found through another loader that also has
        // Probe.
        assertSame(loader, probe.getClassLoader());
        assertEquals(jar, probe.getProtectionDomain().getCodeSource().getLocation());
        assertEquals("7.1", probe.getPackage().getImplementationVersion());

        URL resource = loader.getResource("conf/app.properties");
        assertNotNull(resource);
        InputStream in = resource.openStream();
        assertEquals('n', in.read());
        in.close();
        // A resource that is in none of the jars gives null, not an exception.
        assertNull(loader.getResource("conf/missing.properties"));
    }

    @Test
    public void findsNothingOnceItsClassPathIsCleared() throws Exception {
        URL jar = jar();
        PortableClassLoader loader = new PortableClassLoader(new URL[0], false);
        assertNull(loader.getResource("conf/app.properties"));

        // A URL added after construction is searched by later lookups.
        loader.addURLs(new URL[] {jar});
        assertNotNull(loader.getResource("conf/app.properties"));

        loader.clearURLs();
        // After clearURLs the resource found a moment earlier is no longer found.
        assertNull(loader.getResource("conf/app.properties"));
    }
}
