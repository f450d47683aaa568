package com.elbelio.software.web.mbean;

/**
 * TotalStaticFileを管理する MBean のインタフェース 
 *
 */

public interface TotalStaticFileViewMBean extends GroupStatisticsViewMBean{

    /**
     * 親であるWebApplicationViewのMBean名を返す。
     * @return String WebApplicationViewのMBean名
     */
    public String getWebApplicationView();
}
