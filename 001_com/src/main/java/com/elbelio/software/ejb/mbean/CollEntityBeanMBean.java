/*
 * Read-only entity-bean attributes added to CollEnterpriseBeanMBean: the first six are fixed
 * settings, and the last five are counts CollEntityBean reads afresh from the bean on each call.
 */
package com.elbelio.software.ejb.mbean;

/** Interface defining EntityBean properties.
 */
public interface CollEntityBeanMBean
		extends CollEnterpriseBeanMBean
{
    public String getPersistenceType();
    
    public String getCacheOption();

    public long getSessionUpperBound();

    public long getPoolUpperBound();

    public long getPoolLowerBound();

    public long getSessionTimeout();       

    public long getCurrentSessionCount();

    public long getWaitingSessionCount();

    public long getCurrentPoolSize();           

    public long getActiveEntityBeanCount(); 

    public long getFreeEntityBeanCount();
}
