/*
 * Wraps a web resource collection, adding URL pattern and HTTP method access to the name,
 * description and icon accessors inherited from WebDesc. Unlike WebCompDesc it keeps no local
 * lists, so every read and add goes straight to the delegate.
 */
package com.elbelio.software.ejb.xml.riwrapper.elements;

import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.WebResourceCollectionImpl;
import com.elbelio.software.ejb.deployment.web.WebResourceCollection;

import java.util.Enumeration;

public class WebResCollection extends WebDesc {

    public WebResCollection() {
	this(DescriptorFactory.createWebResourceCollectionImpl());
    }

    public WebResCollection(WebResourceCollection delegate) {
	super(delegate);
	mDelegate = delegate;
    }

    public WebResourceCollection getDelegate() {
	return mDelegate;
    }

    public Enumeration getUrlPatterns() {
	return mDelegate.getUrlPatterns();
    }

    public void addUrlPattern(String pattern) {
	mDelegate.addUrlPattern(pattern);
    }

    public void removeUrlPattern(String pattern) {
	// Removal needs a WebResourceCollectionImpl, so for any other delegate type this call does
	// nothing, and the same holds for removeHttpMethod.
	if (mDelegate instanceof WebResourceCollectionImpl) {
	    WebResourceCollectionImpl coll;
	    coll = (WebResourceCollectionImpl) mDelegate;
	    coll.removeUrlPattern(pattern);
	}
    }

    public Enumeration getHttpMethods() {
	return mDelegate.getHttpMethods();
    }

    public void addHttpMethod(String method) {
	mDelegate.addHttpMethod(method);
    }

    public void removeHttpMethod(String method) {
	if (mDelegate instanceof WebResourceCollectionImpl) {
	    WebResourceCollectionImpl coll;
	    coll = (WebResourceCollectionImpl) mDelegate;
	    coll.removeHttpMethod(method);
	}
    }

    private WebResourceCollection mDelegate = null;

}
