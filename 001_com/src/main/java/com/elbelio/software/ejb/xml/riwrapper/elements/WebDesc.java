/*
 * Passes the name, description and small and large icon URIs straight through to a wrapped web
 * descriptor, holding no copies of its own, so each getter shows the delegate's current value.
 */
package com.elbelio.software.ejb.xml.riwrapper.elements;

import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.web.WebDescriptor;

public class WebDesc {

    public WebDesc() {
	this(DescriptorFactory.createEnvironmentProperty());
    }

    public WebDesc(WebDescriptor delegate) {
	mDelegate = delegate;
    }

    public String getLargeIconUri() {
	return mDelegate.getLargeIconUri();
    }

    public void setLargeIconUri(String uri) {
        mDelegate.setLargeIconUri(uri);
    }

    public String getSmallIconUri() {
	return mDelegate.getSmallIconUri();
    }

    public void setSmallIconUri(String uri) {
        mDelegate.setSmallIconUri(uri);
    }

    public String getName() {
	return mDelegate.getName();
    }

    public void setName(String name) {
        mDelegate.setName(name);
    }

    public String getDescription() {
	return mDelegate.getDescription();
    }

    public void setDescription(String desc) {
        mDelegate.setDescription(desc);
    }

    /**
     * This is set once by the constructor, and the subclasses shown keep their own narrower-typed
     * reference to the same object.
     */
    private WebDescriptor mDelegate = null;

}
