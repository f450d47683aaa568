package com.sun.enterprise.util;

import java.io.File;
import java.net.MalformedURLException;

/**
 * The one class loader of the server-wide resource adapters: each adapter installed on the
 * server lies extracted in connector/adapters/&lt;name&gt; under the server's home, and this loader
 * loads from that directory and the jars in it.
 */
public final class ConnectorClassLoader extends EJBClassLoader {

    private static final String ADAPTERS = "connector" + File.separator + "adapters";

    private static ConnectorClassLoader instance;

    private ConnectorClassLoader() {
        super();
    }

    /**
     * Synchronized, so concurrent first calls still create only one loader.
     */
    public static synchronized ConnectorClassLoader getInstance() {
        if (instance == null) {
            instance = new ConnectorClassLoader();
        }
        return instance;
    }

    /**
     * Adds the directory of the installed resource adapter of that name, and the jars in it, to
     * the places this loader loads from.
     */
    public void addResourceAdapter(String name) {
        File dir = new File(FileUtil.getAbsolutePath(ADAPTERS), name);
        try {
            // The directory goes first, for loose classes and resources. Then come jars lying
            // directly in it, not in subdirectories.
            addURL(dir.toURI().toURL());
            // Null when the directory is missing or unreadable; then only the directory URL is
            // added.
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    // The suffix match is case-sensitive, so ".JAR" files are skipped.
                    if (files[i].getName().endsWith(".jar")) {
                        addURL(files[i].toURI().toURL());
                    }
                }
            }
        } catch (MalformedURLException e) {
            // A malformed URL becomes unchecked, with the adapter name in front of the message.
            throw new IllegalArgumentException(name + ": " + e.getMessage());
        }
    }
}
