/*
 * Holds the URL patterns and HTTP methods of one web-resource-collection in insertion order, with
 * add and remove per value and getters that hand out enumerations over copies.
 */
package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.web.WebResourceCollection;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A web-resource-collection of a security constraint: URL patterns and HTTP methods.
 */
public class WebResourceCollectionImpl extends Descriptor
        implements WebResourceCollection, com.elbelio.software.ejb.deployment.WebResourceCollectionImpl {

    /**
     * Typed as Vector so the getters can copy them with the Vector constructor.
     */
    private final Vector urlPatterns = new OrderedSet();
    private final Vector httpMethods = new OrderedSet();

    public Enumeration getUrlPatterns() {
        // Enumerates a snapshot, so adding or removing a pattern afterwards does not disturb a
        // caller still walking the returned enumeration.
        return new Vector(urlPatterns).elements();
    }

    public void addUrlPattern(String urlPattern) {
        urlPatterns.add(urlPattern);
    }

    public void removeUrlPattern(String urlPattern) {
        urlPatterns.remove(urlPattern);
    }

    public Enumeration getHttpMethods() {
        return new Vector(httpMethods).elements();
    }

    public void addHttpMethod(String httpMethod) {
        httpMethods.add(httpMethod);
    }

    public void removeHttpMethod(String httpMethod) {
        httpMethods.remove(httpMethod);
    }

    public String toString() {
        return "WebResourceCollection[" + getName() + ", " + urlPatterns + ", " + httpMethods + "]";
    }
}
