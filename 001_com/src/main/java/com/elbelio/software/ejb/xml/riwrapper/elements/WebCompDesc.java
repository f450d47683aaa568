/*
 * Wraps a web component descriptor so its init parameters, URL patterns and security role
 * references can be read and edited through local Vectors that mirror the delegate. The
 * constructor copies each delegate collection once, wrapping parameters in InitParam and
 * references in SecRoleRef. After that the getters read only these local copies, so entries added
 * straight to the delegate are not seen here. Add methods write to both sides, while remove and
 * set methods change the delegate only when it is a WebComponentDescriptorImpl. Canonical name and
 * load-on-startup go to the delegate directly.
 */
package com.elbelio.software.ejb.xml.riwrapper.elements;

import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.WebComponentDescriptorImpl;
import com.elbelio.software.ejb.deployment.web.InitializationParameter;
import com.elbelio.software.ejb.deployment.web.SecurityRoleReference;
import com.elbelio.software.ejb.deployment.web.WebComponentDescriptor;
import com.elbelio.software.ejb.xml.web.WebDescriptor;

import java.util.Enumeration;
import java.util.Vector;

public class WebCompDesc extends WebDesc {

    public WebCompDesc() {
	this(DescriptorFactory.createWebComponentDescriptorImpl());
    }

    /**
     * Wraps the given descriptor and mirrors its init parameters,
     * URL patterns and security role references.
     */
    public WebCompDesc(WebComponentDescriptor delegate) {
	// super(delegate) must run first, and field initializers, including the three Vectors, run
	// after it returns and before this body, so the loops below add to fresh empty lists.
	super(delegate);
	mDelegate = delegate;
	Enumeration enumr = mDelegate.getInitializationParameters();
	InitParam param = null;
	while (enumr.hasMoreElements()) {
	    param = new InitParam((InitializationParameter) enumr.nextElement());
	    mInitParams.add(param);
	}
	enumr = mDelegate.getUrlPatterns();
	String url = null;
	while (enumr.hasMoreElements()) {
	    url = (String) enumr.nextElement();
	    mURLPatterns.add(url);
	}
	enumr = mDelegate.getSecurityRoleReferences();
	SecRoleRef ref = null;
	while (enumr.hasMoreElements()) {
	    ref = new SecRoleRef((SecurityRoleReference) enumr.nextElement());
	    mSecRoleRefs.add(ref);
	}
    }

    public WebComponentDescriptor getDelegate() {
	return mDelegate;
    }

    public WebDescriptor getWebDescriptor() {
	return mWebDesc;
    }

    public void setWebDescriptor(WebDescriptor desc) {
	mWebDesc = desc;
    }

    public Enumeration getInitializationParameters() {
	return mInitParams.elements();
    }

    public void addInitializationParameter(InitParam param) {
	mInitParams.add(param);
	mDelegate.addInitializationParameter(param.getDelegate());
    }

    public void removeInitializationParameter(InitParam param) {
	// Vector.remove drops only the first equal entry, and for a delegate that is not a
	// WebComponentDescriptorImpl the delegate keeps its copy.
	mInitParams.remove(param);
	if (mDelegate instanceof WebComponentDescriptorImpl) {
	    WebComponentDescriptorImpl desc;
	    desc = (WebComponentDescriptorImpl) mDelegate;
	    desc.removeInitializationParameter(param.getDelegate());
	}
    }

    public void setInitializationParameters(InitParam[] params) {
	// Old entries are removed from the delegate while mInitParams still holds them, since clearing
	// the local list first would leave nothing to remove by. Example: with local [p1, p2] and
	// params [p3], the delegate loses p1 and p2 and gains p3, and the local list becomes [p3].
	if (mDelegate instanceof WebComponentDescriptorImpl) {
	    WebComponentDescriptorImpl desc;
            desc = (WebComponentDescriptorImpl) mDelegate;
	    for (int i = 0; i < mInitParams.size(); i++) {
		desc.removeInitializationParameter(((InitParam)
			    mInitParams.get(i)).getDelegate());
	    }
	}
	mInitParams.removeAllElements();
	// A null array just clears, so the local list stays empty and nothing is added to the
	// delegate.
	if (params != null) {
	    for (int i = 0; i < params.length; i++) {
		mInitParams.add(params[i]);
		mDelegate.addInitializationParameter(params[i].getDelegate());
	    }
	}
    }

    public Enumeration getUrlPatterns() {
	return mURLPatterns.elements();
    }

    public void addUrlPattern(String pattern) {
	mURLPatterns.add(pattern);
	mDelegate.addUrlPattern(pattern);
    }

    public void removeUrlPattern(String pattern) {
	mURLPatterns.remove(pattern);
	if (mDelegate instanceof WebComponentDescriptorImpl) {
	    WebComponentDescriptorImpl desc;
	    desc = (WebComponentDescriptorImpl) mDelegate;
	    desc.removeUrlPattern(pattern);
	}
    }

    /**
     * This follows the same order as setInitializationParameters, and a pattern held twice locally
     * leads to two removeUrlPattern calls with the same string.
     */
    public void setUrlPatterns(String[] patterns) {
	if (mDelegate instanceof WebComponentDescriptorImpl) {
	    WebComponentDescriptorImpl desc;
            desc = (WebComponentDescriptorImpl) mDelegate;
	    for (int i = 0; i < mURLPatterns.size(); i++) {
		desc.removeUrlPattern((String) mURLPatterns.get(i));
	    }
	}
	mURLPatterns.removeAllElements();
	if (patterns != null) {
	    for (int i = 0; i < patterns.length; i++) {
		mURLPatterns.add(patterns[i]);
		mDelegate.addUrlPattern(patterns[i]);
	    }
	}
    }

    public String getCanonicalName() {
	return mDelegate.getCanonicalName();
    }

    public void setCanonicalName(String name) {
	mDelegate.setCanonicalName(name);
    }

    public Enumeration getSecurityRoleReferences() {
	return mSecRoleRefs.elements();
    }

    public void addSecurityRoleReference(SecRoleRef param) {
	mSecRoleRefs.add(param);
	mDelegate.addSecurityRoleReference(param.getDelegate());
    }

    public void removeSecurityRoleReference(SecRoleRef param) {
	mSecRoleRefs.remove(param);
	if (mDelegate instanceof WebComponentDescriptorImpl) {
	    WebComponentDescriptorImpl desc;
	    desc = (WebComponentDescriptorImpl) mDelegate;
	    desc.removeSecurityRoleReference(param.getDelegate());
	}
    }

    public void setSecurityRoleReferences(SecRoleRef[] refs) {
	if (mDelegate instanceof WebComponentDescriptorImpl) {
	    WebComponentDescriptorImpl desc;
            desc = (WebComponentDescriptorImpl) mDelegate;
	    for (int i = 0; i < mSecRoleRefs.size(); i++) {
		desc.removeSecurityRoleReference(((SecRoleRef)
                        mSecRoleRefs.get(i)).getDelegate());
	    }
	}
	mSecRoleRefs.removeAllElements();
	if (refs != null) {
	    for (int i = 0; i < refs.length; i++) {
		mSecRoleRefs.add(refs[i]);
		mDelegate.addSecurityRoleReference(refs[i].getDelegate());
	    }
	}
    }

    public int getLoadOnStartUp() {
	return mDelegate.getLoadOnStartUp();
    }

    public void setLoadOnStartUp(int value) {
	mDelegate.setLoadOnStartUp(value);
    }

    private WebComponentDescriptor  mDelegate  = null;
    /**
     * The value is only stored and returned by the two accessors, and nothing else in this class
     * reads it.
     */
    private WebDescriptor           mWebDesc   = null;

    /**
     * These are the local mirrors read by the three getters, kept in step with the delegate only
     * through this class's add, remove and set methods.
     */
    private Vector mInitParams  = new Vector();
    private Vector mURLPatterns = new Vector();
    private Vector mSecRoleRefs = new Vector();

}
