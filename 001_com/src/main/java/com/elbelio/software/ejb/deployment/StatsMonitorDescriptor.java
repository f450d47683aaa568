package com.elbelio.software.ejb.deployment;

/**
 * The stats monitor of a URL group.
 */
public interface StatsMonitorDescriptor {

    /**
     * The only watch held is the waiting request count.
     */
    public WaitingRequestCountDescriptor getWaitingRequestCountDescriptor();

    public void setWaitingRequestCountDescriptor(WaitingRequestCountDescriptor descriptor);
}
