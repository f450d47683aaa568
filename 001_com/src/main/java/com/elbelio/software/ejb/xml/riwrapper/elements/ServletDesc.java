/*
 * Adds the servlet class name to the web component wrapper. The descriptor goes to WebCompDesc and
 * is kept here typed as ServletDescriptor, so both read and write one object.
 */
package com.elbelio.software.ejb.xml.riwrapper.elements;

import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.web.ServletDescriptor;

public class ServletDesc extends WebCompDesc {

    private ServletDescriptor mDelegate;

    public ServletDesc() {
        this(DescriptorFactory.createServletDescriptorImpl());
    }

    public ServletDesc(ServletDescriptor delegate) {
        super(delegate);

        mDelegate = delegate;
    }

    public String getClassName() {
        return mDelegate.getClassName();
    }
    
    public void setClassName(String servletClassName) {
    	mDelegate.setClassName(servletClassName);
    }

}
