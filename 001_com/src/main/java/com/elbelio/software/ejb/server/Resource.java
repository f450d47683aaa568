package com.elbelio.software.ejb.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.Manifest;

/**
 * A resource found on a {@link URLClassPath}: its URL, the class path entry it came from (the
 * code source of a class defined from it), its bytes and, for a jar entry, the jar's manifest
 * and the entry's certificates.
 */
final class Resource {

    private final String name;
    private final URL url;
    private final URL[] classPath;
    /**
     * Set only by getBytes, so getCertificates gives null until the bytes have been read.
     */
    private JarEntry jarEntry;

    Resource(String name, URL url, URL[] classPath) {
        this.name = name;
        this.url = url;
        this.classPath = classPath;
    }

    URL getURL() {
        return url;
    }

    /**
     * The class path entry holding the resource: the jar file of a jar entry, else the
     * directory URL that the resource's URL starts with.
     */
    URL getCodeSourceURL() {
        try {
            if ("jar".equals(url.getProtocol())) {
                String spec = url.getFile();
                // Example: "jar:file:/lib/a.jar!/x/Y.class" has the file part
                // "file:/lib/a.jar!/x/Y.class", and cutting it before "!/" gives
                // "file:/lib/a.jar".
                return new URL(spec.substring(0, spec.indexOf("!/")));
            }
        } catch (MalformedURLException e) {
            // A jar URL whose jar part is not a URL of its own gives no code source.
            return null;
        }
        String external = url.toExternalForm();
        // The first entry, in class path order, whose form is a prefix of the resource's URL is
        // taken.
        for (int i = 0; i < classPath.length; i++) {
            if (external.startsWith(classPath[i].toExternalForm())) {
                return classPath[i];
            }
        }
        // A resource under none of the entries has no code source.
        return null;
    }

    Manifest getManifest() throws IOException {
        // Opens a new connection on every call. A resource outside a jar has no manifest.
        URLConnection connection = url.openConnection();
        return (connection instanceof JarURLConnection)
            ? ((JarURLConnection) connection).getManifest() : null;
    }

    byte[] getBytes() throws IOException {
        URLConnection connection = url.openConnection();
        if (connection instanceof JarURLConnection) {
            // A jar entry reports its certificates only once its data has been read to the end,
            // which the loop below does before getCertificates is used.
            jarEntry = ((JarURLConnection) connection).getJarEntry();
        }
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even when reading fails.
            in.close();
        }
    }

    /**
     * The certificates of a jar entry, known once its bytes have been read; null otherwise.
     */
    Certificate[] getCertificates() {
        return (jarEntry != null) ? jarEntry.getCertificates() : null;
    }

    public String toString() {
        return name + " (" + url + ")";
    }
}
