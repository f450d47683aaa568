package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.WaitingRequestCountDescriptor;

/**
 * The watch of the count of waiting requests of a URL group: on or off, and its high and low
 * thresholds, as written in the settings.
 */
public class WaitingRequestCountDescriptorImpl implements WaitingRequestCountDescriptor {

    /**
     * All three stay the raw strings given, null until set. Nothing here parses them or checks
     * that low is below high.
     */
    private String enabled;
    private String highThreshold;
    private String lowThreshold;

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getHighThreshold() {
        return highThreshold;
    }

    public void setHighThreshold(String highThreshold) {
        this.highThreshold = highThreshold;
    }

    public String getLowThreshold() {
        return lowThreshold;
    }

    public void setLowThreshold(String lowThreshold) {
        this.lowThreshold = lowThreshold;
    }
}
