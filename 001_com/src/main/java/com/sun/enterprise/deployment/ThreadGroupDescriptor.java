/*
 * Holds a thread group's sizes as unparsed strings, a resource watcher, and the URL group
 * descriptors that belong to it. The groups are added and removed one at a time and read back as a
 * new Vector, so callers get a snapshot they can change without touching the stored list.
 */
package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.ResourceWatcher;
import com.elbelio.software.ejb.deployment.UrlgroupThreadControlDescriptor;

import java.util.Vector;

/**
 * The thread group of a web application: the pool sizes, the URL groups that share it and its
 * resource watcher.
 */
public class ThreadGroupDescriptor implements com.elbelio.software.ejb.deployment.ThreadGroupDescriptor {

    /**
     * Kept as given; no parsing or range check is done here, so a non-numeric value passes through
     * unchanged.
     */
    private String maxSize;
    private String exclusiveSize;
    private String queueSize;
    private ResourceWatcher resourceWatcher;
    /**
     * Typed as Vector but built as an OrderedSet; only the three URL group methods below touch it.
     */
    private final Vector urlGroups = new OrderedSet();

    public String getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(String maxSize) {
        this.maxSize = maxSize;
    }

    public String getExclusiveSize() {
        return exclusiveSize;
    }

    public void setExclusiveSize(String exclusiveSize) {
        this.exclusiveSize = exclusiveSize;
    }

    public String getQueueSize() {
        return queueSize;
    }

    public void setQueueSize(String queueSize) {
        this.queueSize = queueSize;
    }

    public ResourceWatcher getResourceWatcher() {
        return resourceWatcher;
    }

    public void setResourceWatcher(ResourceWatcher resourceWatcher) {
        this.resourceWatcher = resourceWatcher;
    }

    public Vector getUrlgroupThreadControlDescriptors() {
        return new Vector(urlGroups);
    }

    public void addUrlgroupThreadControlDescriptor(UrlgroupThreadControlDescriptor descriptor) {
        urlGroups.add(descriptor);
    }

    public void removeUrlgroupThreadControlDescriptor(UrlgroupThreadControlDescriptor descriptor) {
        urlGroups.remove(descriptor);
    }
}
