package com.elbelio.software.ejb.server;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLStreamHandlerFactory;
import java.util.Enumeration;

/**
 * The class path of a VariableURLClassLoader: finds resources in its URLs (jar files and
 * directories) and hands them over as {@link Resource}s. The search is done by a URLClassLoader
 * over the same URLs with no parent, so only these URLs are searched. (The JDK's own class of
 * this kind is internal from Java 9 on.)
 */
final class URLClassPath {

    private final URL[] urls;
    private final URLClassLoader finder;

    URLClassPath(URL[] urls) {
        // The array is copied, so later changes to the caller's array do not change what is
        // searched.
        this.urls = urls.clone();
        // With no parent, findResource searches only these URLs.
        this.finder = new URLClassLoader(this.urls, null);
    }

    URLClassPath(URL[] urls, URLStreamHandlerFactory factory) {
        this.urls = urls.clone();
        this.finder = new URLClassLoader(this.urls, null, factory);
    }

    URL[] getURLs() {
        // A copy, so callers cannot change the class path through the array.
        return urls.clone();
    }

    /**
     * The first resource of that name on the class path, or null.
     */
    Resource getResource(String name, boolean check) {
        URL url = finder.findResource(name);
        return (url != null) ? new Resource(name, url, urls) : null;
    }

    /**
     * All resources of that name on the class path, in class path order.
     */
    Enumeration getResources(final String name, boolean check) throws IOException {
        final Enumeration found = finder.findResources(name);
        return new Enumeration() {
            public boolean hasMoreElements() {
                return found.hasMoreElements();
            }

            public Object nextElement() {
                // Each element wraps the next URL found. The name is kept only for toString.
                return new Resource(name, (URL) found.nextElement(), urls);
            }
        };
    }

    /**
     * Resources found here are readable by this loader as they are.
     */
    URL checkURL(URL url) {
        // The URL is returned unchanged.
        return url;
    }
}
