/*
 * Stateful session view adding an active session bound, passivate and active timeouts, and active,
 * passive and waiting session counts.
 */
package com.elbelio.software.ejb.mbean;

public interface TargetStatefulSessionBean extends TargetEnterpriseBean
{
    public long getActiveSessionUpperBound();
    public long getPassivateTimeout();
    public long getActiveTimeout();
    public long getActiveSessionCount();
    public long getPassiveSessionCount();
    public long getWaitingSessionCount();
}
