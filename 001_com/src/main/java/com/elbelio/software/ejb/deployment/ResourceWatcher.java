package com.elbelio.software.ejb.deployment;

/**
 * Settings of the resource watcher of a thread group: threshold, interval and whether it writes a file.
 */
public interface ResourceWatcher {

    /**
     * Threshold and interval are the descriptor's strings. Nothing here parses them or checks
     * their range.
     */
    public void setThreshold(String threshold);

    public String getThreshold();

    public void setInterval(String interval);

    public String getInterval();

    public void setEnabled(boolean enabled);

    public boolean isEnabled();

    public void setWriteFileEnabled(boolean isWriteFileEnabled);

    public boolean isWriteFileEnabled();
}
