package com.elbelio.software.ejb.deployment;

import java.util.Vector;

/**
 * The thread group of a web application: pool sizes, the URL groups that share it and its
 * resource watcher.
 */
public interface ThreadGroupDescriptor {

    /**
     * Sizes are strings as written. Nothing here parses them or checks max against exclusive.
     */
    public String getMaxSize();

    public void setMaxSize(String maxSize);

    public String getExclusiveSize();

    public void setExclusiveSize(String exclusiveSize);

    public String getQueueSize();

    public void setQueueSize(String queueSize);

    public ResourceWatcher getResourceWatcher();

    public void setResourceWatcher(ResourceWatcher resourceWatcher);

    /**
     * A Vector of UrlgroupThreadControlDescriptor.
     */
    public Vector getUrlgroupThreadControlDescriptors();

    public void addUrlgroupThreadControlDescriptor(UrlgroupThreadControlDescriptor descriptor);

    public void removeUrlgroupThreadControlDescriptor(UrlgroupThreadControlDescriptor descriptor);
}
