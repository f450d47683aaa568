package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;

/**
 * Timer is a Class which inherits the Thread Class and calls
 * actionPerform() at each interval until it is shut down.
 *
 * WORKS:
 *
 *   The default time for a Monitoring is 3 minutes, and minimum time
 *   is 1 minute. If the monitoring time value become under the minimum
 *   value, this timer will not work.
 *
 */
public abstract class Timer extends Thread {

    /**
     * The default time for a Monitoring is 3 minutes.
     */
    static final long DEFAULT_INTERVAL = 180000L;

    /**
     * The START_MINIMUM is 1 minute.
     */
    static final long START_MINIMUM = 60000L;

    /**
     * The monitoring time value of Timer.
     */
    private long interval = DEFAULT_INTERVAL;

    /**
     * The running status.
     */
    private boolean running = false;

    /**
     * If you need to use debug messages periods,
     * you must set the specified parameter to "true".
     * Then you can use it to debug only when you really need it.
     */
    protected boolean debug = System.getProperty("ejbserver.server.removetimer.debug", "false").equals("true");

    /**
     * Performs the action of each interval.
     * You should make sure to build this method.
     */
    public abstract void actionPerform();

    /**
     * Constructor.
     *
     * @param name the Thread name
     * @param interval the Monitoring time value
     */
    public Timer(final String name, final long interval) {
        // An interval below START_MINIMUM is stored, and run() then exits without acting.
        super(name);
        setInterval(interval);
    }

    /**
     * The processing body of Timer.
     * Waits for the interval and calls actionPerform() until shut down.
     */
    public synchronized void run() {
        // A timer with an interval under one minute ends its thread at once and never calls
        // actionPerform.
        if (START_MINIMUM <= getInterval()) {
            if (debug) {
                SysMsgLog.println("start " + getName() + " timer");
            }
            do {
            try {
                // This wait releases the monitor, which lets shutdown() take the lock and wake it
                // early.
                this.wait(interval);
            } catch (Exception ex) {
                ExceptionLog.putCatchTrace("Exception", ex,
                           "com.elbelio.software.ejb.server.Timer.run" ,
                             "com/elbelio/software/ejb/server/Timer.java", 40
                                            );
	            ExceptionLog.putStackTraceLog(ex);
            }
            // The flag is checked after each wait, so a shutdown stops the loop before the next
            // action. A spurious wakeup with running still true runs the action early.
            if (false == running) {
            	break;
            }
  
                // actionPerform runs while the timer's monitor is held, so shutdown blocks until
                // it returns.
                this.actionPerform();
            } while (true);
        } else {
            if (debug) {
                SysMsgLog.println("not start " + getName() + " timer");
            }
        }
    }

    /**
     * Starts this timer.
     */
    public synchronized void start() {
        // running must be true before the thread starts, otherwise run() would leave the loop
        // after its first wait.
        running = true;
        super.start();
    }

    /**
     * Shutdown this timer.
     * (auxiliary)
     */
    public synchronized void shutdown() {
    	if (debug) {
    		SysMsgLog.println("stop " + getName() + " timer");
    	}
        running = false;
        notify();
    }

    /**
     * Set the value of interval.
     *
     * @param interval the Monitoring time value
     */
    public void setInterval(final long interval) {
        this.interval = interval;
    }

    /**
     * Return the value of interval.
     *
     * @return the Monitoring time value
     */
    public long getInterval() {
        return interval;
    }
}
