package com.sun.enterprise.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The server-wide resource adapters installed under the server's home are loaded through the one
 * connector class loader once they are added by name: from the adapter's directory and the jars
 * in it.
 */
public class ConnectorClassLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clear() {
        System.clearProperty("com.sun.enterprise.home");
    }

    @Test
    public void loadsFromTheJarsOfAnAddedAdapterOnly() throws Exception {
        // The loader looks for adapters under connector/adapters of this home; the property is
        // cleared afterwards so later tests do not see this folder.
        System.setProperty("com.sun.enterprise.home", tmp.getRoot().getPath());
        File adapter = new File(tmp.getRoot(), "connector/adapters/ra1");
        adapter.mkdirs();
        JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(adapter, "ra1.jar")));
        jar.putNextEntry(new ZipEntry("ra1/settings.txt"));
        jar.write("ra1".getBytes(StandardCharsets.UTF_8));
        // Closing writes the jar's central directory; without it the jar could not be read.
        jar.close();

        ConnectorClassLoader loader = ConnectorClassLoader.getInstance();
        // Until the adapter is added by name, its jar is not on the loader's path.
        assertNull(loader.getResource("ra1/settings.txt"));
        loader.addResourceAdapter("ra1");
        try (Scanner in = new Scanner(loader.getResourceAsStream("ra1/settings.txt"), "UTF-8")) {
            assertEquals("ra1", in.next());
        }
    }
}
