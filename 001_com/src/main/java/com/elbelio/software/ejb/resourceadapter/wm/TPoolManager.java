package com.elbelio.software.ejb.resourceadapter.wm;

import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * This class is used to execute Work objects asynchronously.
 */
public class TPoolManager {
    private ThreadPoolExecutor tpool = null;
    private Timer timer = null;

    /**
     * Initialize the thread pool.
     */
    TPoolManager(int min, int max, long keepalive, Timer timer) {
        this.timer = timer;

        // Create a tpool with "fairness" config.
        SynchronousQueue q = new SynchronousQueue(true);
        // A fair SynchronousQueue holds no tasks, so when all max threads are busy execute()
        // throws RejectedExecutionException instead of queueing; keepalive is in seconds.
        tpool = new ThreadPoolExecutor(min, max, keepalive, TimeUnit.SECONDS, q);

        // Prestart core tasks.
        tpool.prestartAllCoreThreads();
    }

    /**
     * Execute the given WorkUnit.
     */
    void execute(WorkUnit wu) {
        tpool.execute(wu);

        // Set a start-timout timer.
        long timeout = wu.getTimeout();
        // Long.MAX_VALUE means no start timeout; otherwise the handler fires after timeout
        // milliseconds and rejects the unit only if it is still removable from the pool.
        if (timeout != Long.MAX_VALUE) {
	    timer.schedule(new StartTimeoutHandler(wu), timeout);
        }
    }

    /**
     * Discard preceding works.
     */
    void discardPreExecuteWork() {
        LogUtil.error("KDJE28500-I", new Object[] {"[Work Management ]TPoolManager#discardPreExecuteWork"});

        // Shutdown the thread pool.
        tpool.shutdown();

        // Lookup the waiting WorkUnit and call its forceShutdown().
        BlockingQueue<WorkUnit> peworks = (BlockingQueue<WorkUnit>) (BlockingQueue) tpool.getQueue();
        // With a SynchronousQueue this queue is normally empty, so usually nothing is
        // force-shut-down here; running works are left to finish after shutdown().
        for (WorkUnit wu : peworks) {
	    // Remove it.
            if (tpool.remove(wu)) {
	        // Call it.
                wu.forceShutdown();
            }
        }

        // Cancel the timer.
        timer.cancel();

        LogUtil.error("KDJE28501-I", new Object[] {"[Work Management ]TPoolManager#discardPreExecuteWork"});
    }

    /**
     * Wait for completion of all works.
     */
    void waitAllCompletion() {
        LogUtil.error("KDJE28500-I", new Object[] {"[Work Management ]TPoolManager#waitAllCompletion"});

        // Shutdown the thread pool.
        tpool.shutdown();

        // Wait for all tasks to terminate.
	while (!tpool.isTerminated()) {
            try {
                tpool.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
        }

        // Cancel the timer.
        timer.cancel();

        LogUtil.error("KDJE28501-I", new Object[] {"[Work Management ]TPoolManager#waitAllCompletion"});
    }

    /**
     * Start-timeout handler.
     */
    private class StartTimeoutHandler extends TimerTask {
        private WorkUnit work;
        StartTimeoutHandler(WorkUnit work) {
	    this.work = work;
        }
        @Override
        public void run() {
            // Remove it.
            if (tpool.remove(work)) {
                // Call it.
                work.timeoutOccured();
            }
        }
    }
}
