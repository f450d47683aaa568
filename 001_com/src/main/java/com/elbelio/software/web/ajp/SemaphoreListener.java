/*
 * Callbacks that Semaphore makes, under its lock, with the waiter-queue length and the active
 * permit count.
 */
package com.elbelio.software.web.ajp;

public interface SemaphoreListener {
    public void waiterListIncreased(int waiterCount);
    public void waiterListDecreased(int waiterCount);
    public void notifyActiveThreadCount(int activeCount);
}
