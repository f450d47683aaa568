/*
 * Adds the JSP file name to the web component wrapper. The same descriptor is passed to
 * WebCompDesc and kept here typed as JspDescriptor, so both layers read and write one object.
 */
package com.elbelio.software.ejb.xml.riwrapper.elements;

import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.web.JspDescriptor;

public class JspDesc extends WebCompDesc {

    private JspDescriptor mDelegate;

    public JspDesc() {
        this(DescriptorFactory.createJspDescriptorImpl());
    }

    public JspDesc(JspDescriptor delegate) {
        super(delegate);

        mDelegate = delegate;
    }

    public String getJspFileName() {
        return mDelegate.getJspFileName();
    }

    public void setJspFileName(String jspFileName) {
        mDelegate.setJspFileName(jspFileName);
    }

}
