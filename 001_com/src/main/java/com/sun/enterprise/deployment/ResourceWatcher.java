/*
 * Holds resource watcher settings: a threshold and an interval kept as strings, plus two on/off
 * flags. The no-argument constructor applies the defaults (threshold "80", interval "30", both
 * flags true). The four-argument constructor and the setters store values as given, with no
 * parsing or range check, so null or non-numeric text is accepted.
 */
package com.sun.enterprise.deployment;

public final class ResourceWatcher implements com.elbelio.software.ejb.deployment.ResourceWatcher
{
    /**
     *のデフォルト値（秒）
     */
    private static final String INTERVAL_DEFAULT = "30";
    /**
     *使用の有無のデフォルト値
     */
    private static final boolean ENABLED_DEFAULT = true;
    /**
     *閾値使用時にログファイルに書きこみを行うか否かのデフォルト値
     */
    private static final boolean WRITEFILE_ENABLED_DEFAULT = true;
    /**
     *メモリ使用量閾値のデフォルト値(%)
     */
    private static final String THRESHOLD_DEFAULT = "80";

    private String threshold;
    private String interval;
    private boolean isEnabled;
    private boolean isWriteFileEnabled;

    public ResourceWatcher() {
        threshold = THRESHOLD_DEFAULT;
        interval = INTERVAL_DEFAULT;
        isEnabled = ENABLED_DEFAULT;
        isWriteFileEnabled = WRITEFILE_ENABLED_DEFAULT;
    }

    /**
     * Takes each value as given, so none of the defaults apply when this constructor is used.
     */
    public ResourceWatcher(String threshold, String interval, boolean isEnabled, boolean isWriteFileEnabled) {
       this.threshold = threshold;
       this.interval = interval;
       this.isEnabled = isEnabled;
       this.isWriteFileEnabled = isWriteFileEnabled;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public String getThreshold() {
        return this.threshold;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getInterval() {
        return this.interval;
    }

    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }

    public boolean isEnabled() {
        return this.isEnabled;
    }

    public void setWriteFileEnabled(boolean isWriteFileEnabled) {
        this.isWriteFileEnabled = isWriteFileEnabled;
    }

    public boolean isWriteFileEnabled() {
        return this.isWriteFileEnabled;
    }
}
