/*
 * Runs one thread per LockManager that force-releases the manager's lock when the executing
 * command stays idle longer than a configured interval. The thread parks in wait until
 * observeStart sets startObserve, then waits up to interval milliseconds. observeStop clears
 * lockCancel and wakes it early, so that wait ends without a release. observeStart and observeStop
 * each block on the same monitor until run acknowledges with notify, keeping the observe flag in
 * step with the thread. The interval comes from a system property in seconds and falls back to 60
 * when it cannot be parsed or is out of range.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.SysMsgLog;

import java.text.MessageFormat;

/**
 *
 * This is an observing thread, which releases the Lock of execution ID process after completing any specified time.
 *
 */
public final class LockObserver extends Thread
{
    private static final int ONESEC_WITH_MILISEC = 1000;

    private LockManager lockManager = null;
    
    private static final String PROPERTY_ALIVEINTERVAL = "ejbserver.deploy.exclusive.lockAliveInterval";
    private static final long DEFAULT_INTERVAL = 60;
    /**
     * Read once when the class loads, defaulting to the text "60".
     */
    private static final String ALIVEINTERVAL_VALUE = System.getProperty(PROPERTY_ALIVEINTERVAL, String.valueOf(DEFAULT_INTERVAL));
    /**
     * Bounds in seconds; the upper one equals Integer.MAX_VALUE.
     */
    private static final int MAX_INTERVAL = 2147483647;
    private static final int MIN_INTERVAL = 1;
    
    private static final String PROPERTY_DEBUG = "ejbserver.deploy.exclusive.debug";

    /**
     * Milliseconds shared by every observer; for example a property of 30 gives 30000.
     */
    private static long interval = 0;
    /**
     * True means the end of the timed wait should force a release; observeStop sets it false so
     * the wake-up is only a cancel.
     */
    private boolean lockCancel = false;
    /**
     * True while a timed wait is in progress; observeStart acts only when it is false and
     * observeStop only when it is true.
     */
    private boolean observe = false;
    private int observeId = 0;
    /**
     * Handshake flag set by observeStart and consumed by run.
     */
    private boolean startObserve = false;
    private static final boolean DEBUG = Boolean.getBoolean(PROPERTY_DEBUG);
    
    /* static message ID */
    private static final String MSG_W_INVALID_PROPERTY = "KDJE42257-W";
    /* static message text */
    private static final String MSG_W_INVALID_PROPERTY_TEXT = "An invalid property value is specified. Default value is used. (key = {0}, value = {1}, default value = {2})";
    
    static
    {
        // Computed in long, so even the largest allowed 2147483647 seconds times 1000 does not
        // overflow.
        interval = getALiveIntervalValue();
        interval = interval * ONESEC_WITH_MILISEC;
    }

    private LockObserver()
    {
    }

    public LockObserver(LockManager manager) {
        this.lockManager = manager;
    }

    /* (non-Javadoc)
     * @see java.lang.Thread#run()
     */
    @Override
    public void run()
    {
    	String method = "run()";
        // The loop holds this monitor throughout and gives it up only inside wait, which is what
        // lets observeStart and observeStop run.
        synchronized(this) {
            while(true) {
                if(!startObserve) {
                    try {
                        if(DEBUG)
                            debugMessage(method, "Lock observer ready.");
                        // A wake-up without startObserve, including an interrupt, loops back into
                        // this wait.
                        wait();
                    }catch(InterruptedException ex) {
                    }
                } else {
                    // Resetting the flag first keeps the next pass from starting another cycle,
                    // and the notify releases observeStart's wait.
                    startObserve = false;
                    observe = true;
                    notify();
                    if(DEBUG)
                        debugMessage(method, "Wait start.");
                    try {
                        // Returns on timeout, on observeStop's notify or on an interrupt;
                        // lockCancel, not the return, decides what happens next.
                        wait(interval);
                    }catch(InterruptedException ex) {
                    }
                    if(DEBUG)
                        debugMessage(method, "Wait finish or cancel.");
                    
                    if(lockCancel) {
                        if(DEBUG)
                            debugMessage(method, "Lock was canceled forcibly.");
                            
                        // Passes true, so the manager logs the no-request message and defers the
                        // release while operations run.
                        lockManager.releaseExecuter(observeId, true);
                    }else if(DEBUG) {
                        debugMessage(method, "Stopping observer was requested.");
                    }

                    observe = false;
                    if(DEBUG)
                        debugMessage(method, "Lock Observer was finished!!.");
                    // Wakes observeStop, which waits for the cycle to finish before returning.
                    notify();
                }
            }
        }
    }

    /**
     * Ignored while a cycle is already running. It arms lockCancel so a timeout releases, then
     * blocks until run acknowledges.
     */
    public synchronized void observeStart(int observeId) {
    	String method = "observeStart(int)";
        if (!observe) {
            this.observeId = observeId;
            if(DEBUG)
                debugMessage(method, "Observer Start.");
            lockCancel = true;
            startObserve = true;
            notify();
            try {
                wait();
            } catch (InterruptedException ex) {
            }
            if (DEBUG)
                debugMessage(method, "Starting observer was completed.");
        }
    }

    /**
     * Only acts during a cycle; clearing lockCancel before the notify makes the early wake-up end
     * the cycle without releasing.
     */
    public synchronized void observeStop(int observeId) {
    	String method = "observeStop(int)";
        if (observe) {
            this.observeId = observeId;
            if(DEBUG)
                debugMessage(method, "Observer Stop.");
            lockCancel = false;
            notify();
            try {
                wait();
            } catch (InterruptedException ex) {
            }

            if (DEBUG)
                debugMessage(method, "Stopping observer completed.");
        }
    }

    /**
     * Parses the property in seconds; for example "abc" or "0" logs a warning and yields 60.
     */
    private static long getALiveIntervalValue()
    {
    	long agreedValue = 0;
    	boolean isInvalid = false;

	    try {
	    	agreedValue = Long.parseLong(ALIVEINTERVAL_VALUE);
	    	if(agreedValue < MIN_INTERVAL || agreedValue > MAX_INTERVAL) {
	            isInvalid = true;
	        }
	    } catch (NumberFormatException ex) {
            isInvalid = true;
        }
    	
    	if(isInvalid) {
		    if (ContainerMessageText.ERROR_ENABLED) {
				ContainerMessageText.error(MSG_W_INVALID_PROPERTY, MessageFormat.format(MSG_W_INVALID_PROPERTY_TEXT, new String[]{
				        PROPERTY_ALIVEINTERVAL,
	                    ALIVEINTERVAL_VALUE,
	                    String.valueOf(DEFAULT_INTERVAL)
				}));
		    }
	    	agreedValue = DEFAULT_INTERVAL;
	    }
    	
	    return agreedValue;
    }

    /**
     * Shows the observed id and the owning manager's name.
     */
    private void debugMessage(String method, String detail) {
        SysMsgLog.println(MessageFormat.format("[DEBUG] : [ID = {0}] {1} [{2}#{3}]  <LockManager = {4}> ", new String[]{
           Integer.toString(observeId),
           detail,
           this.getClass().getName(),
           method,
           lockManager.getName()
        }));
     }
}
