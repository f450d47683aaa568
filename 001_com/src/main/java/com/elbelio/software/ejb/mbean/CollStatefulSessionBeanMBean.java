/*
 * Management interface for stateful session bean collectors, adding to CollEnterpriseBeanMBean
 * getters for transaction type, bounds, timeouts and session counts.
 */
package com.elbelio.software.ejb.mbean;

public interface CollStatefulSessionBeanMBean extends CollEnterpriseBeanMBean {

    public String getTransactionType();

    public long getSessionUpperBound();

    public long getActiveSessionUpperBound();

    public long getPassivateTimeout();

    public long getActiveTimeout();

    public long getCurrentSessionCount();

    public long getActiveSessionCount();

    public long getPassiveSessionCount();

    public long getWaitingSessionCount();

}
