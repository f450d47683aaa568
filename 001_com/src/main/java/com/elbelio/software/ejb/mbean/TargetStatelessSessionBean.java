/*
 * Stateless session view adding waiting sessions, current pool size, and active and free bean
 * counts.
 */
package com.elbelio.software.ejb.mbean;

public interface TargetStatelessSessionBean extends TargetEnterpriseBean
{
    public long getWaitingSessionCount();
    public long getCurrentPoolSize();
    public long getActiveSessionBeanCount();
    public long getFreeSessionBeanCount();
}
