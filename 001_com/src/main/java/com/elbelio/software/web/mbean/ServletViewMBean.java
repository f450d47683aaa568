package com.elbelio.software.web.mbean;

/**
 * Wrapper interface for ServletView.
 * Management application SHOULD use this interface.
 *
 */
public interface ServletViewMBean
    extends ContainerViewMBean {

    /** Return the web application which has this servlet */
    public String getWebApplicationView();

    /** Return the servlet name described in web.xml */
    public String getServletName();

    /** Return the servlet class name */
    public String getServletClassName();
}
