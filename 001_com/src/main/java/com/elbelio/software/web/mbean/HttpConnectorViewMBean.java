package com.elbelio.software.web.mbean;

/*
 * WebサーバHTTP接続管理のMBeanインタフェース.
 * 
 */
public interface HttpConnectorViewMBean extends ConnectorViewMBean {

    /**
     * To get the allowed max thread count.
     * 
     * @return the allowed max thread count for the httpThread thread model.
     */
    public long getThreadCountUpperBound();

    /**
     * To get the allowed min thread count.
     * 
     * @return the allowed min thread count for the httpThread thread model.
     */
    public long getThreadCountLowerBound();

    /**
     * @return the total thread count.
     */
    public long getThreadCount();

}
