package com.elbelio.software.ejb.server.deployment;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A CodeBaseResolver helps to resolve relative module names
 * to fully qualified URLs, e.g.
 * <ul>
 * <li>foo.jar --> http://host/codebase,/.../foo.jar</li>
 * <li>ddbb.ear --> http://host/codebase,/.../ddbb.ear</li>
 * </ul>
 */
public class CodeBaseResolver {

    // the array of base urls against which names are resolved
    private URL[] codeBase;

    /**
     * Constructs a CodeBaseResolver using the given URL.
     *
     * @param urls The URLs against which the names will be resolved
     */
    public CodeBaseResolver(URL[] urls) { 
        codeBase = urls; 
    }
    
    /**
     * Resolve a name to a URL by looking for a resource that is readable
     * as a path against the predefined URLs. If none is found a
     * MalformedURLException is thrown.
     *
     * @param name The name to be resolved to a URL.
     * @return the resolved URL.
     */
    public URL resolveToURL(String name) throws MalformedURLException {
        // Diagnostic output is switched off by this local flag; the prints below run only when it
        // is set to true.
        boolean debug = false;
        URL url = null;

        // try to interpret the given name as URL
        try {
            // A name that is already an absolute URL is returned without checking that it exists.
            url = new URL(name);
            if(debug) {
                System.out.println("resolveToURL, orignal form is a URL: "+name);
            }
            return url;
        } catch(MalformedURLException ignore) {
        }

        // look for the input as a path relative to
        // all base urls
        for(int i = 0; i < codeBase.length; i++) {

            // Base URLs are tried in array order, and the first one that yields a readable
            // resource is used. A base that already ends in "/" produces a double slash.
            String pre = codeBase[i].toExternalForm();
            String urlString = pre + "/" + name;
            if(debug) {
                System.out.println("resolveToURL, trying to resolve against " + urlString);
            }

            try {
                url = new URL(urlString);
                String protocol = url.getProtocol().toLowerCase();
                if(protocol.equals("http")) {
                    HttpURLConnection huc = (HttpURLConnection)url.openConnection();
                    // HEAD asks only for the status code; only 200 counts as found, so redirects
                    // and other codes fall through to the next base.
                    huc.setRequestMethod("HEAD");
                    huc.connect();
                    int rc = huc.getResponseCode();
                    huc.disconnect();
                    if(debug) {
                        System.out.println("resolveToURL, HTTP: got code "+rc+" for "+url);
                    }
                    if(rc == HttpURLConnection.HTTP_OK) {
                        if(debug) {
                            System.out.println("resolveToURL: resolved to " + url.toExternalForm());
                        }
                        return url;
                    }
                }
                else if(protocol.equals("file")) {
                    String file = url.getFile();
                    File f = new File(file);
                    if(f.isFile() && f.canRead()) {
                        if(debug) {
                            System.out.println("resolveToURL: resolved to " + url.toExternalForm());
                        }
                        return url;
                    }
                }
            } catch(MalformedURLException x) {
            } catch(IOException x) {
            }
        }

        if(debug) {
            System.out.println("could not resolve URL, returning input");
        }
        // Reached when no base works, including when the base array is empty.
        throw new MalformedURLException("can't resolve "+name);
    }

}
