/*
 * Joins the web component descriptor and the JSP descriptor into one type and adds no methods of
 * its own.
 */
package com.elbelio.software.ejb.deployment;

import com.elbelio.software.ejb.deployment.web.JspDescriptor;

public interface JspDescriptorImpl extends
        WebComponentDescriptorImpl,
        JspDescriptor {
}
