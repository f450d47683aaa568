/*
 * Adds entity-specific figures: persistence type, cache option, session timeout, waiting sessions,
 * pool size, and active and free bean counts.
 */
package com.elbelio.software.ejb.mbean;

public interface TargetEntityBean extends TargetEnterpriseBean 
{
    public String getPersistenceType();
    public String getCacheOption();

    public long getSessionTimeout();
    public long getWaitingSessionCount();
    public long getCurrentPoolSize();
    public long getActiveEntityBeanCount();
    public long getFreeEntityBeanCount();
}
