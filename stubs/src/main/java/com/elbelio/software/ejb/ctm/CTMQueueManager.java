/*
 * Stand-in for the queue manager of the outside CTM (component transaction monitor) product:
 * creates, finds and destroys the schedule queues (CTMQueue) of this server, kept in process.
 */
package com.elbelio.software.ejb.ctm;

import java.util.HashMap;
import java.util.Map;

public class CTMQueueManager {

    private final Map<String, CTMQueue> queues = new HashMap<String, CTMQueue>();

    CTMQueueManager() {
    }

    public synchronized CTMQueue create(String name) {
        if (queues.containsKey(name)) {
            throw new RuntimeException("queue " + name + " already exists");
        }
        CTMQueue queue = new CTMQueue(name);
        queues.put(name, queue);
        return queue;
    }

    public synchronized CTMQueue get(String name) {
        CTMQueue queue = queues.get(name);
        if (queue == null) {
            throw new RuntimeException("queue " + name + " does not exist");
        }
        return queue;
    }

    public synchronized void destroy(CTMQueue queue) {
        if (queues.remove(queue.getName()) == null) {
            throw new RuntimeException("queue " + queue.getName() + " does not exist");
        }
    }
}
