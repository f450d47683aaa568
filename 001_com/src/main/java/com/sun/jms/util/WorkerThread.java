package com.sun.jms.util;

/**
 * A WorkerThread calls back a WaiterManager whenever its Waiter reports
 * new activity, waiting on the Waiter between callbacks.
 */
public class WorkerThread extends Thread {

    static Logger logger = Log.getLogger(3);
    private Waiter waiter = null;
    private WaiterManager manager = null;
    private int waitTimeout = 0;

    // Protected by synchronized(waiter)
    private volatile int state;

    // Protected by synchronized(waiter)
    private volatile boolean wakeupCalled = false;

    public static final int WORKING = 1;
    public static final int WAITING = 2;
    public static final int STOPPING = 3;

    private static int activeWorkers = 0;

    /**
     * Constructor for a WorkerThread.   The WorkerThread isn't of much
     * use, however, unless it's registered with a Waiter class.
     */
    public WorkerThread(ThreadGroup group, String threadName,
                        Waiter waiterObject, WaiterManager wmgr, int wTimeout) {

        super (group, threadName);
        waiter = waiterObject;
        manager = wmgr;
        waitTimeout = wTimeout;
        state = WORKING;

        activeWorkers++;
    }

    public boolean isStopping() {
        return (state==STOPPING);
    }

    /**
     * Calls the manager's activityDetected() and then waits for a wakeup,
     * until stopped or until a wait times out.
     */
    public void run() {

        // The Waiter's monitor is held for the whole loop, including the manager callback, and is
        // released only inside wait(). While the callback runs, every synchronized Waiter method
        // blocks. This includes wakeup(), which is why a wakeup cannot slip in between the
        // callback and the wait.
        synchronized(waiter) {
            boolean timedOut = false;

            // An interrupt ends the loop, but it still produces one final manager callback before
            // the thread exits.
            try {
                //Continue working until upper layers tell us to stop
                //and no timeout has occurred
                while (!isStopping() && !timedOut) {

                    if( logger.isLogging( 7 ) ) {
                        logger.finest("Worker " + waiter.getName() +
                                       " calling manager.activityDetected()");
                    }

                    state = WORKING;
                    manager.activityDetected();

                    // A stop asked for by the callback itself (a destination stopping its own
                    // waiter) ends the loop here; waiting first would overwrite STOPPING.
                    if (isStopping()) {
                        break;
                    }

                    if( logger.isLogging( 7 ) ) {
                        logger.finest("Worker " + waiter.getName() +
                                      " calling wait()");
                    }

                    state = WAITING;
                    // The flag is cleared before waiting so that, once wait() returns, a wakeup()
                    // can be told apart from an expired timeout.
                    wakeupCalled = false;

                    // A timeout of 0 waits with no limit. With a non-zero timeout, any return
                    // without wakeupCalled set, including a spurious one, counts as a timeout.
                    waiter.wait(waitTimeout);

                    // A timeout ends this thread. It is not a failure, because the next
                    // Waiter.wakeup() starts a new worker.
                    if ((waitTimeout != 0) && (wakeupCalled == false)) {
                        timedOut = true;

                        if (logger.isLogging( 7 ) ){
                            logger.finest("Worker " + waiter.getName() +
                                          " timed out");
                        }

                    }
                }
            } catch (InterruptedException e) {
                // treat an interrupt as activity
                manager.activityDetected();
            }

            if( logger.isLogging(7) )
                logger.finest("Worker " + waiter.getName() +
                              " returning from run()");

            // activeWorkers is changed outside any lock shared by all workers, so the count is
            // only indicative when several Waiters exist.
            activeWorkers--;
            // The worker reference is cleared while the Waiter lock is still held. That way the
            // next wakeup sees null and starts a new thread, instead of notifying a thread that
            // has finished.
            waiter.worker = null;
        }
    }

    /**
     * Wakes up the WorkerThread if it is suspended waiting for a timeout/wakeup
     * call
     */
    public void wakeup() {
        synchronized(waiter) {

            if( logger.isLogging( 7 ) )
                logger.finest("Worker " + waiter.getName() + " in wakeup()");

            wakeupCalled = true;
            waiter.notifyAll();
        }
    }

    /**
     * Flags the state of the WorkerThread so that it exits, and wakes it.
     */
    public void stopWorking() {

        if( logger.isLogging( 7 ) )
            logger.finest("Worker " + waiter.getName() +
                          " in stopRunning()");

        // After the flag is set, wakeup() ends the wait. The loop condition then sees STOPPING and
        // exits without making another manager callback.
        state = STOPPING;
        wakeup();
    }

    public static int getActiveWorkers() {
        return activeWorkers;
    }
}
