/*
 * Management interface for stateless session bean collectors, adding to CollEnterpriseBeanMBean
 * getters for bounds, pool size and session counts.
 */
package com.elbelio.software.ejb.mbean;

public interface CollStatelessSessionBeanMBean extends CollEnterpriseBeanMBean{

    public String getTransactionType();

    public long getSessionUpperBound();

    public long getPoolUpperBound();

    public long getPoolLowerBound();

    public long getCurrentSessionCount();

    public long getWaitingSessionCount();

    public long getCurrentPoolSize();

    public long getActiveSessionBeanCount();

    public long getFreeSessionBeanCount();


}
