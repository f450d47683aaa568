package com.sun.enterprise.util;

import java.util.EventListener;

/**
 * A listener told of each change of the object it was added to.
 */
public interface NotificationListener extends EventListener {

    /**
     * Called once for each change, with the event that describes it.
     */
    public void notification(NotificationEvent event);
}
