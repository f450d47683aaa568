/*
 * Describes one URL group of a thread group: its name, thread limits and queue size as unparsed
 * strings, a stats monitor, and the URL pattern mappings added and removed one at a time. The
 * getter copies the mappings into a new Vector, so callers get a snapshot. Identity is the name
 * alone, so two groups with the same name but different limits are equal.
 */
package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.StatsMonitorDescriptor;
import com.elbelio.software.ejb.deployment.UrlgroupThreadControlDescriptor;
import com.elbelio.software.ejb.deployment.UrlgroupThreadControlMappingDescriptor;

import java.util.Vector;

/**
 * A URL group of a web application's thread group: its thread limits, the URL patterns mapped
 * to it and its stats monitor. Two groups are equal when they have the same name.
 */
public class UrlgroupThreadControlDescriptorImpl implements UrlgroupThreadControlDescriptor {

    private String name;
    private String maxThreads;
    private String exclusiveThreads;
    private String queueSize;
    /**
     * Null until set; nothing here creates a default monitor.
     */
    private StatsMonitorDescriptor statsMonitor;
    private final Vector mappings = new OrderedSet();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMaxThreads() {
        return maxThreads;
    }

    public void setMaxThreads(String maxThreads) {
        this.maxThreads = maxThreads;
    }

    public String getExclusiveThreads() {
        return exclusiveThreads;
    }

    public void setExclusiveThreads(String exclusiveThreads) {
        this.exclusiveThreads = exclusiveThreads;
    }

    public String getQueueSize() {
        return queueSize;
    }

    public void setQueueSize(String queueSize) {
        this.queueSize = queueSize;
    }

    public StatsMonitorDescriptor getStatsMonitorDescriptor() {
        return statsMonitor;
    }

    public void setStatsMonitorDescriptor(StatsMonitorDescriptor statsMonitorDescriptor) {
        statsMonitor = statsMonitorDescriptor;
    }

    public Vector getUrlgroupThreadControlMappingDescriptors() {
        // Copying here keeps callers from changing the stored mappings through the returned
        // Vector.
        return new Vector(mappings);
    }

    public void addUrlgroupThreadControlMappingDescriptor(UrlgroupThreadControlMappingDescriptor descriptor) {
        mappings.add(descriptor);
    }

    public void removeUrlgroupThreadControlMappingDescriptor(UrlgroupThreadControlMappingDescriptor descriptor) {
        mappings.remove(descriptor);
    }

    public boolean equals(Object other) {
        // String.valueOf turns a null name into the same text on both sides, so two unnamed groups
        // are equal. hashCode uses that same text, so equal groups always share a hash.
        return other instanceof UrlgroupThreadControlDescriptorImpl
                && String.valueOf(name).equals(String.valueOf(((UrlgroupThreadControlDescriptorImpl) other).name));
    }

    public int hashCode() {
        return String.valueOf(name).hashCode();
    }
}
