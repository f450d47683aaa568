package com.sun.enterprise.util;

import java.io.File;
import java.io.IOException;

/**
 * A class loader over jars and class directories added one by one by their path, such as the
 * jars of a deployed archive.
 */
public class JarClassLoader extends EJBClassLoader {

    public JarClassLoader() {
        super();
    }

    /**
     * Adds a jar file or a class directory, given by its path, to the places this loader loads
     * from.
     * @throws IOException when there is no such file or directory.
     */
    public void addJar(String path) throws IOException {
        File file = new File(path);
        // Checked here because URLClassLoader quietly skips locations that do not exist; the
        // exception message is only the path.
        if (!file.exists()) {
            throw new IOException(path);
        }
        // toURI ends a directory's URL with a slash, which URLClassLoader needs to treat it as a
        // class directory instead of a jar.
        addURL(file.toURI().toURL());
    }
}
