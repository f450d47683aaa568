package com.elbelio.software.ejb.resourceadapter.wm;

import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.util.Timer;

import javax.resource.spi.work.ExecutionContext;
import javax.resource.spi.work.Work;
import javax.resource.spi.work.WorkEvent;
import javax.resource.spi.work.WorkException;
import javax.resource.spi.work.WorkListener;
import javax.resource.spi.work.WorkManager;
import javax.resource.spi.work.WorkRejectedException;

/**
 * WorkManager interface implementation.
 */
public class WorkManagerImpl implements WorkManager {
    //for keeping the configuration information about workmanager
    private static final String MIN_TPOOL_SIZE = "MinTPoolSize";
    private static final String MIN_TPOOL_SIZE_DEFAULT = "0";
    private static final String MAX_TPOOL_SIZE = "MaxTPoolSize";
    private static final String MAX_TPOOL_SIZE_DEFAULT = "10";
    private static final String KEEPALIVE = "TPoolKeepalive";
    private static final String KEEPALIVE_DEFAULT = "300";
    private static final String TIMER_THR_NAME = "WorkManagementTimer_";

    // The management class of  threads running works.
    private TPoolManager thrManager = null;
    //application_resExtName: Resource adapter name for message.
    private String complexName = null;

    /**
     * Constructor
     */
    public WorkManagerImpl (ResourceDescriptor rd, String complexName) {
        this.complexName = complexName;

        // Each setting comes from the descriptor property value, then its default value, then the
        // built-in default; for example no MaxTPoolSize property gives a maximum of 10 threads.
        String minTPoolSize = getPropertyValue(rd, MIN_TPOOL_SIZE, MIN_TPOOL_SIZE_DEFAULT);
        String maxTPoolSize = getPropertyValue(rd, MAX_TPOOL_SIZE, MAX_TPOOL_SIZE_DEFAULT);
        String tPoolKeepalive = getPropertyValue(rd, KEEPALIVE, KEEPALIVE_DEFAULT);
       
        // A non-numeric value throws NumberFormatException here and the WorkManager is not
        // created.
        int min = Integer.parseInt(minTPoolSize);
        int max = Integer.parseInt(maxTPoolSize);
        int keepalive = Integer.parseInt(tPoolKeepalive);
        // Unlike the BootstrapContext timer, this timer thread is not a daemon; it ends only when
        // stop() cancels it.
        Timer timer = new Timer(TIMER_THR_NAME + complexName);

        // Initialize the thread manager.
        thrManager = new TPoolManager(min, max, keepalive, timer);
    }

    /**
     * WorkManager#doWork(Work work)
     */
    public void doWork(Work work) throws WorkException {
        // Long.MAX_VALUE stands for no start timeout, so no timeout task is scheduled.
        doWork(work, Long.MAX_VALUE, null, null);
    }

    /**
     * WorkManager#doWork(Work work, long startTimeout,
     *                    ExecutionContext ctx, WorkListener lsnr)
     */
    public void doWork(Work work, long startTimeout,
                       ExecutionContext ctx, WorkListener lsnr) throws WorkException {
        // doWork blocks until WORK_COMPLETED or a rejection; a failure inside the work is thrown
        // as WorkCompletedException.
        WorkUnit wu = new WorkUnit(work, startTimeout, ctx, lsnr, complexName, WorkEvent.WORK_COMPLETED);

        // Accept.
        acceptWork(wu);

        // Wait for completion/rejection.
        wu.waitEvent();
    }

    /**
     * WorkManager#startWork(Work work,)
     */
    public long startWork(Work work) throws WorkException {
        return startWork(work, Long.MAX_VALUE, null, null);
    }

    /**
     * WorkManager#startWork(Work work, long startTimeout,
     *                       ExecutionContext ctx, WorkListener lsnr)
     */
    public long startWork(Work work, long startTimeout,
                          ExecutionContext ctx, WorkListener lsnr) throws WorkException {
        // startWork blocks only until the work begins running or is rejected, then returns the
        // milliseconds spent waiting to start.
        WorkUnit wu = new WorkUnit(work, startTimeout, ctx, lsnr, complexName, WorkEvent.WORK_STARTED);

        // Accept.
        acceptWork(wu);

        // Wait for starting/rejection.
        wu.waitEvent();

        return wu.getStartDuration();
    }

    /**
     * WorkManager#scheduleWork(Work work)
     */
    public void scheduleWork(Work work) throws WorkException {
        scheduleWork(work, Long.MAX_VALUE, null, null);
    }

    /**
     * WorkManager#scheduleWork(Work work, long startTimeout,
     *                          ExecutionContext ctx, WorkListener lsnr)
     */
    public void scheduleWork(Work work, long startTimeout,
                             ExecutionContext ctx, WorkListener lsnr) throws WorkException {
        // A wait event of 0 means nobody waits; scheduleWork returns as soon as the pool accepts
        // the unit.
        WorkUnit wu = new WorkUnit(work, startTimeout, ctx, lsnr, complexName, 0);

        // Accept.
        acceptWork(wu);
    }

    /**
     * Stop works. 
     * @param isDiscard true to discard works in waiting state.
     *                  false to wait for completion of all works.
     */
    public void stop(boolean isDiscard) {
	if (isDiscard) {
	    thrManager.discardPreExecuteWork();
	} else {
	    thrManager.waitAllCompletion();
	}
    }

    /**
     * Accept the given workunit.
     * This method notifies its accept-event to the associated work-listener, before returning.
     * If rejects it, this method notifies its reject-event, and throws an exception.
     */
    private void acceptWork(WorkUnit wu) throws WorkRejectedException {
        // accept phase
        wu.accepted();

        try {
            thrManager.execute(wu);
        } catch (Throwable e) {
            // Pool saturation or a shut-down pool lands here: listeners get workRejected and the
            // caller gets WorkRejectedException.
            wu.rejected(e);

            throw new WorkRejectedException(e);
        }
    }

    private String getPropertyValue(ResourceDescriptor rd, String name, String defaultValue){

        String propertyValue = defaultValue;
        Property property = rd.getProperty(name);
        if(property != null){
            propertyValue = property.getPropertyValue();
            if(propertyValue == null){
                propertyValue = property.getPropertyDefaultValue();
                if(propertyValue == null){
                    propertyValue = defaultValue;
                }
            }
        }
        return propertyValue;
    }
}
