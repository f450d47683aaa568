package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.StatsMonitorDescriptor;
import com.elbelio.software.ejb.deployment.WaitingRequestCountDescriptor;

/**
 * The stats monitor of a URL group: the watch of its waiting requests.
 */
public class StatsMonitorDescriptorImpl implements StatsMonitorDescriptor {

    /**
     * Null until set. The getter returns it as it is, with no default.
     */
    private WaitingRequestCountDescriptor waitingRequestCount;

    public WaitingRequestCountDescriptor getWaitingRequestCountDescriptor() {
        return waitingRequestCount;
    }

    public void setWaitingRequestCountDescriptor(WaitingRequestCountDescriptor descriptor) {
        waitingRequestCount = descriptor;
    }
}
