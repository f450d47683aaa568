package com.elbelio.software.ejb.resourceadapter;

import java.util.Timer;

import javax.resource.spi.BootstrapContext;
import javax.resource.spi.UnavailableException;
import javax.resource.spi.XATerminator;
import javax.resource.spi.work.WorkManager;

/**
 * This is an implementation, which is given to a ResourceAdapter in its start() method,
 * of {@link javax.resource.spi.BootstrapContext}
 */
public final class BootstrapContextImpl implements BootstrapContext {
    /** Timer-thread's name. */
    private final String TIMER_THREAD_NAME;

    /** This value is returned by {@link #getWorkManager()} method. */
    private final WorkManager workManager;

    /**
     * Constructor
     * @param workManager <code>WorkManager</code>
     * @param complexName "application_resExtName" i.e.
     */
    public BootstrapContextImpl (WorkManager workManager, String complexName) {
        this.workManager = workManager;
        // The timer thread is named after the adapter so that its thread can be told apart from
        // those of other adapters in thread dumps.
        this.TIMER_THREAD_NAME = "BootstrapContextTimer:" + complexName;
    }

    /**
     * Gives WorkManager object, which the ResourceAdapter instance can use to execute works. 
     */
    public WorkManager getWorkManager() {
        return workManager;
    }

    /**
     * Gives XATerminator object, which the ResourceAdapter instance can use to demarcate
     * transactions.
     */
    public XATerminator getXATerminator() {
        return null;
    }

    /**
     * Creates a daemon Timer instance.
     */
    public Timer createTimer() throws UnavailableException {
        Timer t = null;
        try {
            // The timer is a daemon, so a timer the adapter never cancels does not keep the JVM
            // alive; any failure to create it is wrapped as UnavailableException.
            t = new Timer(TIMER_THREAD_NAME, true);
            return t;
        } catch (Throwable th) {
            throw new UnavailableException(th);
        }
    }
}
