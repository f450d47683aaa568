/*
 * Stand-in for a schedule queue of the outside CTM (component transaction monitor) product. The
 * monitor is a separate server program that queues the requests to the stateless session beans
 * registered with a queue; no monitor runs here, so the queue only keeps its settings, its state
 * and the homes registered with it, in this process.
 */
package com.elbelio.software.ejb.ctm;

import java.util.LinkedHashMap;
import java.util.Map;

public class CTMQueue {

    private final String name;
    private final Map<String, org.omg.CORBA.Object> homes = new LinkedHashMap<String, org.omg.CORBA.Object>();
    private boolean active;
    private int activateTimeOut;
    private int deactivateTimeOut;
    private int parallelCount = 1;
    private int queueLength;

    CTMQueue(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public synchronized void registerStatelessEJBHome(String name, org.omg.CORBA.Object home) {
        if (homes.containsKey(name)) {
            throw new RuntimeException("home " + name + " is already registered with queue " + this.name);
        }
        homes.put(name, home);
    }

    public synchronized void unregisterStatelessEJBHome(String name) {
        if (homes.remove(name) == null) {
            throw new RuntimeException("home " + name + " is not registered with queue " + this.name);
        }
    }

    public synchronized void activate() {
        active = true;
    }

    public synchronized void deactivate() {
        active = false;
    }

    public synchronized boolean isActive() {
        return active;
    }

    public synchronized void setActivateTimeOut(int seconds) {
        activateTimeOut = seconds;
    }

    public synchronized int getActivateTimeOut() {
        return activateTimeOut;
    }

    public synchronized void setDeactivateTimeOut(int seconds) {
        deactivateTimeOut = seconds;
    }

    public synchronized int getDeactivateTimeOut() {
        return deactivateTimeOut;
    }

    public synchronized void setParallelCount(int count) {
        parallelCount = count;
    }

    public synchronized int getParallelCount() {
        return parallelCount;
    }

    public synchronized void setQueueLength(int length) {
        queueLength = length;
    }

    public synchronized int getQueueLength() {
        return queueLength;
    }
}
