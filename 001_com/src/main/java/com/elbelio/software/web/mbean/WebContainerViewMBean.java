/*
 * Management interface of the container view: names of its connector, application and
 * thread-control views, plus server name and start time.
 */
package com.elbelio.software.web.mbean;


public interface WebContainerViewMBean extends GroupStatisticsViewMBean {

    public String[] getAjp13ConnectorViews();

    public String[] getHttpConnectorViews();

    public String[] getInprocessHttpServerViews();

    public String[] getWebApplicationViews();

    public String getThreadControlGroupView();

    public String getServerName();

    public long getContainerStartTime();
}
