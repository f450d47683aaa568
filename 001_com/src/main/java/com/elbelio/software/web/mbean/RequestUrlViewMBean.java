package com.elbelio.software.web.mbean;

/**
 * Wrapper interface for RequestUrlView.
 * Management application SHOULD use this interface.
 *
 */
public interface RequestUrlViewMBean
    extends RequestStatisticsViewMBean {

    /**
     * Returns an empty string when the URL is not under a web application.
     */
    public String getWebApplicationView();

    public String getRequestUrl();
}
