package com.sun.jms.util;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 *  A Waiter object creates and supervises a single WorkerThread.  The job of
 *  the WorkerThread is to call back the WaiterManager when activity occurs
 *  that it is supposed to care about.
 *
 *  A Waiter may be given a wait timeout; passing in 0 (INDEFINITE) as the
 *  timeout value associates no wait timeout with the Waiter.
 *
 *  The user of this class provides the ThreadGroup that the WorkerThread
 *  will reside in, and the thread name it will have.
 */
public class Waiter {

    static Logger logger = Log.getLogger(3);

    private final WaiterManager manager;
    WorkerThread worker = null;
    private ThreadGroup threadGroup = null;
    private String threadName = null;
    public static final int INDEFINITE = 0;  // no wait timeout

    private int waitTimeout = INDEFINITE;

    // protected by synchronized(this)
    private volatile boolean activityDetected = false;

    // protected by synchronized(this)
    private volatile int state = 0;

    // state values
    public static final int WAITER_NOT_STARTED = 0;
    public static final int WAITER_RUNNING = 1;
    public static final int WAITER_SUSPENDED = 2;
    public static final int WAITER_STOPPED = 3;

    private static int waiters = 0;

    /**
     *  Creates a new Waiter.
     *
     *  @param group The ThreadGroup that the WorkerThread should belong to.
     *  @param manager The object that gets called back when activity
     *      is detected by the WorkerThread.
     *  @param threadName The name of the WorkerThread.
     *  @param waitTimeout The timeout for the Waiter's WorkerThread to detect
     *      activity.  A value of '0' means there is no timeout.
     */
    public Waiter(ThreadGroup group, WaiterManager manager, String threadName,
                  int waitTimeout) {
        this.threadGroup = group;
        this.threadName = threadName;
        this.waitTimeout = waitTimeout;
        this.manager = manager;
        this.state = WAITER_RUNNING;
        this.activityDetected = false;

        waiters++;
    }

    /**
     *  Creates a new Waiter with no associated timeout.
     *
     *  @param group The ThreadGroup that the WorkerThread should belong to.
     *  @param manager The object that gets called back when activity
     *      is detected by the WorkerThread.
     *  @param threadName The name of the WorkerThread.
     */
    public Waiter(ThreadGroup group, WaiterManager manager, String threadName) {
        this(group, manager, threadName, INDEFINITE);
    }


    /**
     *  Stops the internal thread.  This method should be called if
     *  the Waiter and its associated thread are being permanently
     *  destroyed.
     */
    public synchronized void stopRunning() {

        // Returning early here means that stopping twice decrements the waiters count only once.
        if( this.isStopped() ) {
            // nothing more to do. the WorkerThread isn't running anyway
            return;
        }

        if( logger.isLogging( 7 ) )
            logger.finest( "Waiter " + getName() +
                           " stopRunning entered. state: " + state );

        // deliver any pending activity before stopping
        checkActivityDetected();

        // Pending activity must be delivered before the state changes, because
        // checkActivityDetected() only acts while isRunning() is true. Once the state is STOPPED,
        // that activity would be dropped.
        state = WAITER_STOPPED;
        // A Waiter that never saw activity has no worker, so there is no thread to stop.
        if( worker != null )
            worker.stopWorking();

        waiters--;
    }

    /**
     *  Suspends the Waiter so that newly detected activity no longer
     *  wakes the WorkerThread until resumeRunning() is called.
     */
    public synchronized void suspendRunning() {

        if( this.isStopped() ) {
            logger.info( "Ignoring attempt to suspendRunning stopped Waiter " +
                         getName() );
            // nothing to do. the WorkerThread is never going on again
            return;
        }

        if( logger.isLogging( 7 ) )
            logger.finest( "Waiter " + getName() +
                " suspendRunning entered. state: " + state );

        // deliver any pending activity before suspending
        checkActivityDetected();

        // This follows the same ordering as stopRunning(). Pending activity is flushed while the
        // Waiter is still RUNNING, and only then is the Waiter suspended.
        state = WAITER_SUSPENDED;
    }

    public synchronized int getState() {
        return state;
    }

    /**
     *  Resumes the Waiter and wakes the WorkerThread.
     *  Has no effect on a Waiter that has been permanently stopped.
     */
    public synchronized void resumeRunning() {

        if( this.isStopped() ) {
            logger.info( "Ignoring attempt to resumeRunning stopped Waiter " +
                         getName() );
            // nothing to do. the WorkerThread isn't running anyway
            return;
        }

        if( logger.isLogging( 7 ) )
           logger.finest( "Waiter " + getName() +
               " resumeRunning entered. state: " + state );

        state = WAITER_RUNNING;
        // wakeup() sets activityDetected. So resuming always produces one manager callback, even
        // when no new activity arrived while the Waiter was suspended.
        wakeup();
    }

    /**
     *  Method to determine if this Waiter should respond to activity
     *  timeouts or new activity in general.
     *  @return True if the Waiter is running or not yet started,
     *    False if it is suspended or stopped.
     */
    public synchronized boolean isRunning() {
        // This relies on the numeric order of the state constants. NOT_STARTED (0) and RUNNING (1)
        // both count as running; SUSPENDED (2) and STOPPED (3) do not.
        return (state <= WAITER_RUNNING);
    }


    /**
     *  Method to determine if this Waiter is in suspended mode.
     *  @return True if the Waiter is suspended, False otherwise.
     */
    public synchronized boolean isSuspended() {
        return (state == WAITER_SUSPENDED);
    }

    /**
     *  Method to determine if this Waiter has been stopped.
     *  @return True if it has been stopped, False otherwise.
     */
    public synchronized boolean isStopped() {
        return (state == WAITER_STOPPED);
    }


    private void checkActivityDetected() {

        synchronized(this) {

            // don't call notify() on the worker thread if it's not active
            if( activityDetected && isRunning() ) {

                // reset activityDetected so that consecutive calls to
                // wakeup() only trigger one call to notify()
                activityDetected = false;

                if( logger.isLogging( 7 ) )
                    logger.finest( "Waiter " + getName() +
                                   " activityDetected: state = " + state );

                // Any failure to start or wake a worker is logged and does not propagate to the
                // caller. By this point activityDetected has already been cleared, so the activity
                // that failed to deliver is not retried.
                try {
                    // start a worker if none exists
                    if( worker == null )
                        startNewWorkerThread();
                    else {
                        if( logger.isLogging(7) ) {
                            logger.finest( "Waiter " + getName() +
                                " calling wakeup() on existing worker..." );
                        }

                        // call wakeup() on an existing worker
                        worker.wakeup();
                    }

                } catch (Throwable t) {
                    // log and continue
                    logger.warning( t );
                }
            }
        }
    }

    /**
     * Records that activity occurred and wakes the WorkerThread, starting
     * one if needed, so that it calls the manager's activityDetected().
     */
    public void wakeup() {
        synchronized(this) {

            if( logger.isLogging( 7 ) )
                logger.finest( "Waiter " + getName() +
                               " wakeup entered. state = " + state );

            // The flag stays set while the Waiter is suspended. checkActivityDetected() and
            // waiterNotify() only act on it, and clear it, once the Waiter is running.
            activityDetected = true;
            waiterNotify();
        }
    }


    private void waiterNotify() {
        synchronized(this) {

            if( logger.isLogging( 7 ) )
                logger.finest( "Waiter " + getName() +
                               " waiterNotify(). state = " + state );

            // don't call notify() on the worker thread if it's not active
            if( activityDetected && isRunning() ) {

                // worker is null before the first activity. It is also null again after a worker
                // leaves run(), for example after a wait timeout, because run() clears it. In
                // either case a fresh thread is started.
                if( worker == null )
                    startNewWorkerThread();
                else {

                if( logger.isLogging( 7 ) ) {
                    logger.finest( "Waiter " + getName() +
                     " calling wakeup() on existing worker..." );
                }
                                // call wakeup() on an existing worker
                    worker.wakeup();
                }
            }
        }

    }

    private void startNewWorkerThread() {

        if( logger.isLogging( 7 ) )
            logger.finest( "Waiter " + getName() +
                           " creating new worker thread..." );

        // Inside the anonymous PrivilegedAction, "this" would refer to the action, so the Waiter
        // is captured here first.
        final Waiter w = this;

        // Creating and starting the thread runs with this class's own permissions, whatever the
        // permissions of the code that called wakeup().
        AccessController.doPrivileged( new PrivilegedAction() {
            public Object run() {

                // The worker field is assigned before start(), and the caller holds the Waiter
                // lock. The new thread therefore cannot reach its own cleanup until that lock is
                // released.
                worker = new WorkerThread(threadGroup, threadName,
                                          w, manager, waitTimeout);
                worker.start();

                return null;
            }
        });
    }

    public String getName() {
        return threadName;
    }

    public static void printDebugInfo() {
        logger.debugInfo( "Number of Waiter objects: " + waiters );

        logger.debugInfo("\tNumber of active WorkerThreads: " +
                         WorkerThread.getActiveWorkers());
    }
}
