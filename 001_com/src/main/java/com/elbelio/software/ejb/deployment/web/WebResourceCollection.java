/*
 * Web descriptor listing URL patterns and HTTP method names; each list only grows through its add
 * method and is read as an Enumeration.
 */
package com.elbelio.software.ejb.deployment.web;

import java.util.Enumeration;

public interface WebResourceCollection extends WebDescriptor {

    public Enumeration getUrlPatterns();

    public void addUrlPattern(String urlPattern);

    public Enumeration getHttpMethods();

    public void addHttpMethod(String httpMethod);
}
