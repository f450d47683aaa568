package com.elbelio.software.web.mbean;

/**
 * TotalJspを管理するMBean のインタフェース
 *
 */
public interface TotalJspViewMBean extends GroupStatisticsViewMBean
{

    /**
     * 親であるWebApplicationViewのMBean名を返す。
     * @return String WebApplicationViewのMBean名
     */

    public String getWebApplicationView();
}
