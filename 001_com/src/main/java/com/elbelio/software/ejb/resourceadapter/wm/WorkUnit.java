package com.elbelio.software.ejb.resourceadapter.wm;

import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;

import javax.resource.spi.work.ExecutionContext;
import javax.resource.spi.work.Work;
import javax.resource.spi.work.WorkCompletedException;
import javax.resource.spi.work.WorkEvent;
import javax.resource.spi.work.WorkException;
import javax.resource.spi.work.WorkListener;
import javax.resource.spi.work.WorkRejectedException;

/**
 * Work container class. 
 * This class is also the event source of <code>javax.resource.spi.work.WorkEvent</code>.
 */
public class WorkUnit implements Runnable {
    private Work work;
    private long timeout;
    private ExecutionContext ctx;
    private WorkListener lsnr;

    private long acceptedTime;
    private long startDuration = -1;

    /** The status of WorkUnit */
    private int status = 0;

    /** != 0: waiting event */
    private int waitEvent = 0;

    /** Exception instance, if occurred */
    private WorkException excep;

    /** application_resExtName: Resource adapter name for message. */
    private String complexName;

    /**
     * Constructor
     */
    WorkUnit(Work work, long timeout, ExecutionContext ctx, WorkListener lsnr, String complexName, int waitEvent) {
        this.work = work;
        this.timeout = timeout;
        this.ctx = ctx;
        this.lsnr = lsnr;
        this.waitEvent = waitEvent;
        this.complexName = complexName;
    }

    /**
     * Gets start-timeout.
     */
    long getTimeout()
    {
        return timeout;
    }

    /**
     * Gets start-duration. 
     */
    long getStartDuration()
    {
        return startDuration;
    }

    /**
     * Notify work-acceptation event.
     */
    public void accepted() {
        eventOccured(WorkEvent.WORK_ACCEPTED);
    }

    /**
     * Notify work-rejection event.
     */
    public void rejected(Throwable e) {
        this.excep = new WorkRejectedException(e);

        eventOccured(WorkEvent.WORK_REJECTED);
    }

    /**
     * Notify start-timeout event.
     */
    public void timeoutOccured() {
        this.excep = new WorkRejectedException("Start timeout expired.");

        eventOccured(WorkEvent.WORK_REJECTED);
    }

    /**
     * Notify forece shutdown event.
     */
    public void forceShutdown() {
        this.excep = new WorkRejectedException("Shutdown resource adapter.");

        eventOccured(WorkEvent.WORK_REJECTED);
    }

    /**
     * Wait for the specified event.
     */
    public synchronized void waitEvent() throws WorkException {
        // Wait!
        while (waitEvent != 0) {
            try {
                // Block...
                wait();
            } catch (InterruptedException e) {
            }
        }

        // Throw an exception if necessary. 
        if (excep != null) {
            throw excep;
        }
    }

    /**
     * Runnable#run()
     */
    public void run() {
        eventOccured(WorkEvent.WORK_STARTED);

        try
        {
            work.run();
        }
        catch (Throwable e)
        {
            // Error
            LogUtil.message("KDJE48592-E",
                             new Object[] {complexName, e.toString()});

            // The error is kept so the doWork caller gets WorkCompletedException, and the listener
            // sees it in the completed event.
            this.excep = new WorkCompletedException(e);

            eventOccured(WorkEvent.WORK_COMPLETED);

            return;
        }

        eventOccured(WorkEvent.WORK_COMPLETED);
    }

    /**
     * An internal method to notify each event to each waiter and WorkListener.
     * WorkListener and the waiter are notified in this order.
     */
    private synchronized void eventOccured(int status) {
        // Set the status.
        this.status = status;

        // startDuration is the time from acceptance to start; e.g. accepted at 1000 ms and started
        // at 1250 ms gives 250.
        if (this.status == WorkEvent.WORK_ACCEPTED) {
            acceptedTime = System.currentTimeMillis();
        } else if (this.status == WorkEvent.WORK_STARTED) {
            startDuration = System.currentTimeMillis() - acceptedTime;
        }

        // Call the WorkListener.
        callWorkListener();

        // Notify the waiter
        if (waitEvent != 0) {
            // A rejection wakes the waiter whatever event it waits for; waitEvent is reset before
            // notify() so the waiter's loop ends.
            if (this.status == waitEvent || this.status == WorkEvent.WORK_REJECTED) {
               // Wake up after reset wait flag.
               waitEvent = 0;

               notify();
            }
        }
    }

    /**
     * Calls the work-listener. 
     * The call order is...
     * WorkAccepted -> WorkStarted -> WorkCompleted.
     */
    private void callWorkListener() {
        // No work-listener.
        if (lsnr == null)
        {
            return;
        }

        String listerName = null;
        // Listener exceptions are logged and swallowed so they cannot break the state change or
        // wake-up of the waiter.
        WorkEvent event = new WorkEvent(this, status, work, excep, startDuration);
        try
        {
            switch (status)
            {
                case WorkEvent.WORK_ACCEPTED:
                    listerName = "workAccepted";
                    lsnr.workAccepted(event);
                    break;
                case WorkEvent.WORK_REJECTED:
                    listerName = "workRejected";
                    lsnr.workRejected(event);
                    break;
                case WorkEvent.WORK_STARTED:
                    listerName = "workStarted";
                    lsnr.workStarted(event);
                    break;
                case WorkEvent.WORK_COMPLETED:
                    listerName = "workCompleted";
                    lsnr.workCompleted(event);
                    break;
            }
        }
        catch (Throwable e)
        {
            LogUtil.message("KDJE48593-E", new Object[] {listerName, complexName, e.toString()});
        }
    }
}
