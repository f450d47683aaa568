package com.elbelio.software.ejb.deployment;

import java.util.Vector;

/**
 * A URL group of a thread group: its thread limits, the URL patterns mapped to it and its stats
 * monitor.
 */
public interface UrlgroupThreadControlDescriptor {

    public String getName();

    public void setName(String name);

    /**
     * Limits are strings as written. None is parsed or compared with another here.
     */
    public String getMaxThreads();

    public void setMaxThreads(String maxThreads);

    public String getExclusiveThreads();

    public void setExclusiveThreads(String exclusiveThreads);

    public String getQueueSize();

    public void setQueueSize(String queueSize);

    public StatsMonitorDescriptor getStatsMonitorDescriptor();

    public void setStatsMonitorDescriptor(StatsMonitorDescriptor statsMonitorDescriptor);

    /**
     * A Vector of UrlgroupThreadControlMappingDescriptor, one per URL pattern of the group.
     */
    public Vector getUrlgroupThreadControlMappingDescriptors();

    public void addUrlgroupThreadControlMappingDescriptor(UrlgroupThreadControlMappingDescriptor descriptor);

    public void removeUrlgroupThreadControlMappingDescriptor(UrlgroupThreadControlMappingDescriptor descriptor);
}
