/*
 * Holds a maximum HTTP session count, stored as a String rather than as a number, together with a
 * resource watcher.
 */
package com.elbelio.software.ejb.deployment;

public interface HttpSessionDescriptor {
    void setHttpSessionMaxNumber(String maxNumber);

    String getHttpSessionMaxNumber();

    void setResourceWatcher(ResourceWatcher resourceWatcher);

    ResourceWatcher getResourceWatcher();
}
