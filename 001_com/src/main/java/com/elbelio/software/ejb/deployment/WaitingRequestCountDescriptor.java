package com.elbelio.software.ejb.deployment;

/**
 * Watch of the count of waiting requests: whether it is on and its high and low thresholds.
 */
public interface WaitingRequestCountDescriptor {

    /**
     * All three values, enabled included, are strings. None is parsed here.
     */
    public String getEnabled();

    public void setEnabled(String enabled);

    public String getHighThreshold();

    public void setHighThreshold(String highThreshold);

    public String getLowThreshold();

    public void setLowThreshold(String lowThreshold);
}
