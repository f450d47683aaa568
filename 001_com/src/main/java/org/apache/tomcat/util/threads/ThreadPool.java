/*
 * Keeps a bounded pool of daemon worker threads that wait on their own monitor until handed a
 * task, plus one monitor thread that periodically grows or trims the idle set. Work enters through
 * run or runIt, which take an idle ControlRunnable from the top of the pool array under the pool
 * lock, starting one more worker if all are busy and capacity remains; the worker runs the task
 * and puts itself back through returnController. When no worker can be supplied, a read-and-reset
 * flag records the shortage, and finishing workers and the monitor both consult it to pick the
 * work up again. start must follow the setters; shutdown stops the monitor and idle workers, and
 * waitFinishResponse blocks until the last worker thread has deregistered.
 */
package org.apache.tomcat.util.threads;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.was.tracer.LogLevel;
import com.elbelio.software.was.tracer.LoggerBase;
import com.elbelio.software.was.tracer.logrecord.CommTraceLogRecord;
import com.elbelio.software.was.tracer.logrecord.ThreadTraceLogRecord;
import com.elbelio.software.web.ajp.Semaphore;
import com.elbelio.software.web.ajp.SemaphoreListener;
import com.elbelio.software.web.connector.ConnectorStatisticsListener;
import com.elbelio.software.web.mbean.ConnectorListener;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.coyote.http11.Http11Processor;

/**
 * Pool of request processing threads for the in-process HTTP connector.
 *
 * Each thread has a 2-way switch that is turned on by calling
 * runIt() and turned off by the thread itself when the work
 * completes. A monitor thread keeps the number of spare threads
 * between the configured minimum and maximum.
 */
public class ThreadPool {

	private static Logger hlogger = Logger.getLogger("WebContainer");
	public static final int WORK_WAIT_TIMEOUT = 60*1000;
	private static final String THREAD_NAME_PROCESSOR = "InprocessHttpProcessor[";
	private static final String THREAD_NAME_MONITOR   = "InprocessHttpMonitor[";
	private static final String THREAD_NAME_DELIMITER = "][";
	private static final String THREAD_NAME_TERMINATOR = "]";
	/**
	 * Ten-character pad that createHashCode cuts to fill the room left by the hex digits, so the
	 * hash part of every thread name is ten characters wide.
	 */
	private static final char[] THREAD_NAME_HASHBASE = 
	{ '0', 'x', '0', '0', '0', '0', '0', '0', '0', '0' };
	/**
	 * Starting value and ceiling of the spare-thread growth step; start and checkSpareControllers
	 * write these same values as the literals 1 and 32.
	 */
	private static final int CREATE_SPARE_THREAD_DEF = 1;
	private static final int CREATE_SPARE_THREAD_MAX = 32;

    /**
     * Stack of idle controllers: slots 0 to currentThreadCount - currentThreadsBusy - 1 hold free
     * workers, and the top one is handed out first; start sizes it to maxConnections.
     */
    protected ControlRunnable pool[] = null;

    /**
     * Workers whose task failed add themselves here and wait; checkSpareControllers wakes them,
     * adjusts the counters and joins them.
     */
    protected ArrayList<ControlRunnable> threadsToStop = new ArrayList<ControlRunnable>();

    /**
     * Touching threadsToStop is handled by synchronized.
     */
    
    private ThreadPoolRunnable runnable = null;
    protected MonitorRunnable monitor;
    protected int maxExecuteThreads;
    
    /**
     * Milliseconds between monitor checks; setThreadMonitoringInterval takes seconds and converts.
     */
    protected int threadMonitoringInterval = 1000;
    
    protected int maxConnections;

    protected int initThreads;
    
    /**
     * When set, checkSpareControllers never trims a pool that holds initThreads threads or fewer.
     */
    protected static boolean keepStartThreads = Boolean.getBoolean("webserver.connector.inprocess_http.keep_start_threads");
    
    protected int minSpareThreads;

    protected int maxSpareThreads;

    /**
     * currentThreadCount counts live controllers and currentThreadsBusy those taken from the
     * stack; both change under the pool lock.
     */
    protected int currentThreadCount = 0;

    protected int currentThreadsBusy = 0;

    /**
     * Requests admitted by startProcess and not yet ended, separate from currentThreadsBusy and
     * guarded by processingThreadsCountSync rather than the pool lock.
     */
    protected int processingThreadsCount = 0;
    /**
     * synchronized object of processingThreadCount operation
     */
    
    protected Object processingThreadsCountSync = new Object();
    
    protected int persistentConnection = 0;
    protected Object persistentConnectionSync = new Object();

    /**
     * Headroom below maxConnections: startProcess refuses once maxConnections minus this many
     * requests are in progress.
     */
    protected int rejectionThreads;
    
    protected boolean stopThePool = false;

    private boolean tcgEnabled = true;
    
    /**
     * Created only in setMaxExecuteThreads while thread control is off; every method that uses it
     * needs that to have happened first.
     */
    private Semaphore activeThreadsSemaphore = null;
    
    /**
     * Cleared by findControlRunnable when no controller could be supplied and set back to true by
     * every read through isEexistingAcceptThread, so one shortage is seen by one reader.
     */
    protected boolean existAcceptThread = true;
    
    /**
     * Maps each live worker thread to its controller; the ControlRunnable constructor adds the
     * entry and removeThread drops it as the thread exits.
     */
    protected Hashtable threads = new Hashtable();

    protected Vector listeners = new Vector();

    private ConnectorListener statisticsListener = null;

    protected String connectorName = "";
    protected int port;
    protected int sequence = 0;
    
    /**
     * Upper bound on threads added in one monitor round, doubling 1, 2, 4 up to 32 while spares
     * stay short; threadCreateCount counts those consecutive growth rounds.
     */
    protected int createSpareThreadNo;
    protected int threadCreateCount = 0;
    protected int threadPriority = Thread.NORM_PRIORITY;
    
	protected LoggerBase logEngine = null;
    protected static boolean commTraceEnabeld = Boolean.getBoolean("webserver.logger.communication_trace.inprocess_http.enabled");
	protected static boolean threadTraceEnabeld = Boolean.getBoolean("webserver.logger.thread_trace.inprocess_http.enabled");
	protected CommTraceLogRecord ctRecord = null;
	protected ThreadTraceLogRecord ttRecord = null;
	
    private boolean instrumentationEnabled = Boolean.getBoolean("ejbserver.instrumentation.enabled");
	
	private ConnectorStatisticsListener connectorStatisticsListener = null;

	private static final String NOT_FINISHED_THREADS_MSG = "Some threads have not finished on CoyoteConnector. (threads = ";
	private static final String NOT_FINISHED_THREADS_MSG_TERMINATOR = ")";
	private static final String TYPE_NAME = "inprocess";
	
    /**
     * Lock and condition shared by removeThread and waitFinishResponse.
     */
    private Object processosrsSync = new Object();

    // --------------------------------------------------------- Constructors

    public ThreadPool() {
    	currentThreadCount = 0;
    	currentThreadsBusy = 0;
    	persistentConnection = 0;
    	// Boolean.getBoolean yields false when the property is absent, so thread control is off by
    	// default and setMaxExecuteThreads will then create the semaphore.
    	tcgEnabled = Boolean.getBoolean("webserver.container.thread_control.enabled");
    }

    // ----------------------------------------------------- Instance Methods

    /**
     * Factory constructor of the thread pool
     */
    public static ThreadPool createThreadPool() {
    	return new ThreadPool();
    }

	/**
     * Start up the thread pool.
     *
     * Creates the pool array and starts constructing threads.
     * This has to be called after all initialization, (as any
     * previously existing data to the pool is erased out by this
     * function).
     */
    public synchronized void start() {
        // Resets every counter, so controllers from an earlier run are forgotten; the growth step
        // restarts at 1.
        stopThePool = false;
        currentThreadCount = 0;
        currentThreadsBusy = 0;
        persistentConnection = 0;
        createSpareThreadNo = 1;
        
		// The property must hold an integer: Integer.parseInt throws NumberFormatException on null
		// or other text.
		rejectionThreads = Integer.parseInt(System.getProperty("webserver.connector.inprocess_http.rejection_threads"));
		// Needs setMaxConnections first; with a capacity of zero findControlRunnable always
		// returns null.
		pool  = new ControlRunnable[maxConnections];
		
		// Starts the initial workers with no trace area; openThreads clips initThreads to
		// maxConnections.
		openThreads(initThreads,-1);
		// The monitor thread starts inside the MonitorRunnable constructor, which already copies
		// the interval, so setInterval here repeats that value.
		monitor = new MonitorRunnable(this);
		monitor.setInterval(threadMonitoringInterval);
    }

    // ------------------------------------------------ Getters and Setters

    /**
     * Get the monitor runnable.
     */
    public MonitorRunnable getMonitor() {
    	return monitor;
    }    
    
    /**
     * Set the priority of all threads in the pool.
     * @exception IllegalArgumentException if newPriority is not between
     *                             Thread.MIN_PRIORITY and Thread.MAX_PRIORITY (inclusive)
     */
    public synchronized void setThreadPriority(int threadPriority) {

        // Both bounds are checked before any thread is touched, so a bad value leaves every thread
        // as it was.
        if (threadPriority < Thread.MIN_PRIORITY)
            throw new IllegalArgumentException("new priority < MIN_PRIORITY");
        if (threadPriority > Thread.MAX_PRIORITY)
            throw new IllegalArgumentException("new priority > MIN_PRIORITY");
    	
    	this.threadPriority = threadPriority;
    	// Running workers get the new priority through the threads map; controllers created later
    	// read it through getThreadPriority.
    	Enumeration currentThreads = getThreads();
    	Thread t  = null;
    	while (currentThreads.hasMoreElements()) {
    		t = (Thread)currentThreads.nextElement();
    		t.setPriority(threadPriority);
    	}
    }
    
    /**
     * get the priority of all threads in the pool.
     */
    public int getThreadPriority() {
    	return threadPriority;
    }
    
    /**
     * Set the maximum number of execute threads
     */
    public void setMaxExecuteThreads(int maxExecuteThreads) {
    	this.maxExecuteThreads = maxExecuteThreads;
    	// With thread control on, no semaphore is made and the execution-right and statistics
    	// methods that use it cannot be called.
    	if (!tcgEnabled) {
    		activeThreadsSemaphore = new Semaphore(maxExecuteThreads);
        	if (connectorStatisticsListener != null) {
        		activeThreadsSemaphore.addListener(connectorStatisticsListener);
        	}
    	}
    }
    
    /**
     * Set the thread monitoring interval
     */
    public void setThreadMonitoringInterval(int threadMonitoringInterval) {
    	// Input is in seconds: 5 becomes 5000 ms. A change after start does not reach the running
    	// monitor, which keeps its own copy.
    	this.threadMonitoringInterval = (threadMonitoringInterval * 1000);
    }
    
    /**
     * Get the thread monitoring interval
     */
    public int getThreadMonitoringInterval() {
    	return threadMonitoringInterval;
    }  
    
    /**
     * Set the max connections
     */
    public void setMaxConnections(int maxConnections) {
    	this.maxConnections = maxConnections;
    }
    
    /**
     * Get the max connections
     */
    public int getMaxConnections() {
    	return maxConnections;
    }  

    /**
     * Set the init threads
     */
    public void setInitThreads(int initThreads) {
    	this.initThreads = initThreads;
    }
    
    /**
     * Get the init Threads
     */
    public int getInitThreads() {
    	return initThreads;
    }     
    /**
     * Set the number of minimum spare threads
     */
    public void setMinSpareThreads(int min) {
    	minSpareThreads = min;
    }
    
    /**
     * get the number of minimum spare threads
     */
    public int getMinSpareThreads() {
    	return minSpareThreads;
    }

    /**
     * Set the number of maximum spare threads
     */    
    public void setMaxSpareThreads(int max) {
    	maxSpareThreads = max;
    }
    
    /**
     * get the number of maximum spare threads
     */
    public int getMaxSpareThreads() {
    	return maxSpareThreads;
    }
    
    /**
     * Returns the current number of threads (busy+spare)
     */
    public synchronized int getCurrentThreadCount() {
    	return currentThreadCount;
    }

    /**
     * Returns the current number of threads which are busy
     */
    public int getCurrentThreadsBusy() {
    	return currentThreadsBusy;
    }
    
	
	/**
	 * Returns the current execute threads count
	 */
	public int getCurrentActiveThreadCount() {
		// Reads the semaphore, so only valid after setMaxExecuteThreads with thread control off.
		return activeThreadsSemaphore.getActiveCount();
	}
	
    /**
     * Returns the current number of spare threads
     */
    public synchronized int getCurrentPoolingThreads() {
    	// Spare here means live threads minus admitted requests, not minus currentThreadsBusy: 10
    	// threads with 3 requests in progress report 7.
    	return currentThreadCount - getProcessingThreadsCount();
    }

    public int getCurrentWaitingRequests() {
    		return activeThreadsSemaphore.getWaitingListLength();
    }

    /**
     * Matches setDaemon(true) on both the worker and the monitor threads.
     */
    public boolean isDaemon() {
        return true;
    } 
    
	public void setConnectorName(String connectorName) {
		this.connectorName = connectorName;
	}

	public String getConnectorName() {
		return connectorName;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
	
	/**
	 * Read-and-reset: returns the flag and sets it true, so a caller that sees false has taken the
	 * shortage signal and must act on it.
	 */
	public synchronized boolean isEexistingAcceptThread() {
		boolean ret = existAcceptThread;
		existAcceptThread =true;
		return ret;
	}
	
	/**
	 * Post-increment: each call returns the current number and advances it, so worker names carry
	 * 0, 1, 2 and so on.
	 */
	public int getSequence() { return sequence++; }

	public void setLogEngine(LoggerBase logEngine) {
		// Trace records are created only when the matching system properties are on; code that
		// logs them checks the same flags.
		this.logEngine = logEngine;
		if (commTraceEnabeld) {
			ctRecord = new CommTraceLogRecord();
		}
		if (threadTraceEnabeld) {
			ttRecord = new ThreadTraceLogRecord();
		}
	}
	
	public int getPersistentConnection() {
		synchronized(persistentConnectionSync) {
			return persistentConnection;
		}
	}
	/**
	 * The counter lock is taken before the pool lock that guards statisticsListener, and the value
	 * pushed is the one just changed.
	 */
	public void addPersistentConnection() {
		synchronized(persistentConnectionSync) {
			persistentConnection++;
			if (instrumentationEnabled) {
				synchronized (this) {
			        if (statisticsListener != null) {
			        		statisticsListener.setPersistentConnectionCount(persistentConnection);
			        }
			    }
			}
		}
	}
	public void removePersistentConnection() {
		synchronized(persistentConnectionSync) {
			persistentConnection--;
			if (instrumentationEnabled) {
				synchronized (this) {
			        if (statisticsListener != null) {
			        		statisticsListener.setPersistentConnectionCount(persistentConnection);
			        }
			    }
			}
		}
	}
	
	/**
	 * Admission check: with maxConnections 100 and rejectionThreads 5, calls 1 to 95 succeed and
	 * the 96th returns false until endProcess runs. Each true result must be matched by one
	 * endProcess.
	 */
	public boolean startProcess() {
		synchronized(processingThreadsCountSync) {
			if (processingThreadsCount < (maxConnections - rejectionThreads)) {
				processingThreadsCount++;
		        if (statisticsListener != null) {
		        	statisticsListener.setPoolingThreadCount(currentThreadCount - processingThreadsCount);
		        }
				return true;
			}
			else {
				return false;
			}
		}
	}
	/**
	 * Undoes one successful startProcess and republishes the spare count.
	 */
	public void endProcess() {
		synchronized(processingThreadsCountSync) {
			processingThreadsCount--;
	        if (statisticsListener != null) {
	        	statisticsListener.setPoolingThreadCount(currentThreadCount - processingThreadsCount);
	        }
		}
	}
	private int getProcessingThreadsCount() {
		synchronized(processingThreadsCountSync){
			return processingThreadsCount;
		}
	}
	
	/**
	 * Yields names of the form InprocessHttpProcessor[port][sequence][hash], taking one sequence
	 * number per created worker.
	 */
	public String createProcessorThreadName(Thread t) {
	    StringBuffer buf = new StringBuffer();
	    
	    buf.append(THREAD_NAME_PROCESSOR)
	        .append(getPort()).append(THREAD_NAME_DELIMITER)
	        .append(getSequence()).append(THREAD_NAME_DELIMITER)
	        .append(createHashCode(t)).append(THREAD_NAME_TERMINATOR);
	    
	    return buf.toString();
	}

	public String createMonitorThreadName(Thread t) {
	    StringBuffer buf = new StringBuffer();
	    
	    buf.append(THREAD_NAME_MONITOR)
	        .append(getPort()).append(THREAD_NAME_DELIMITER)
	        .append(createHashCode(t)).append(THREAD_NAME_TERMINATOR);
	    
	    return buf.toString();
	}
	
	/**
	 * Example: a hash of 0x1A2B gives hex 1A2B of length 4, so the first 6 pad characters 0x0000
	 * are kept and the result is 0x00001A2B; an 8-digit hex keeps only 0x.
	 */
	private String createHashCode(Thread t) {
		int code = t.hashCode();
		
	    // Pad the hex value to a fixed width with the "0x" prefix.
	    String hex = Integer.toHexString(code).toUpperCase();
	    int hexlen = hex.length();
	    StringBuffer buf = new StringBuffer();
	    buf.append(THREAD_NAME_HASHBASE, 0, 10 - hexlen)
	        .append(hex);
        return buf.toString();
	}
	
	/**
	 * Not synchronized itself; Hashtable's own methods lock the table.
	 */
	public  void addThread(Thread t, ControlRunnable cr) {
		threads.put(t, cr);
	}

	/**
	 * When the pool is stopping and the map empties, wakes the single waiter in
	 * waitFinishResponse; listeners are then called outside the lock, in the ending thread.
	 */
	public void removeThread(Thread t) {
        synchronized (processosrsSync) {
	        threads.remove(t);
	        if (stopThePool) {
		    	if (threads.size() == 0) {
		    		processosrsSync.notify();
		    	}
	    	}
    	}
		for (int i = 0; i < listeners.size(); i++) {
			ThreadPoolListener tpl = (ThreadPoolListener)
			    listeners.elementAt(i);
			tpl.threadEnd(this, t);
		}
	}

	/**
	 * Blocks a shutdown caller until every worker thread has removed itself; the size check and
	 * wait share removeThread's lock, so the wake-up cannot slip in between. Errors, interrupts
	 * included, are logged and the method returns.
	 */
	public void waitFinishResponse()
	{
		try {
			synchronized (processosrsSync) {
		    	if (threads.size() > 0) {
					 hlogger.message(1L, 
							 "KDJE39514-W",
							 new String[]{TYPE_NAME,Integer.toString(threads.size())});
		    		// removeThread sends one notify, when the map becomes empty after stopThePool
		    		// is set.
		    		processosrsSync.wait();
		    	}
			}
		}
		catch (Throwable t) {
			hlogger.log(1L, "KDJE19235-E", t);
		}
	}
	
	public void addThreadPoolListener(ThreadPoolListener tpl) {
        listeners.addElement(tpl);
    }

    // ------------------------------------------------ Protected Methods

    public synchronized void setConnectorListener(ConnectorListener connectorListener) {
        // A non-null listener is cast to SemaphoreListener and registered on the semaphore, so
        // both must exist; null unregisters the previous listener and turns per-processor
        // statistics off.
        if (connectorListener == null) {
            // clear connector statistics listener
            if (statisticsListener != null) {
            		activeThreadsSemaphore.removeListener((SemaphoreListener)statisticsListener);
            }
            this.setCollectStatistics(false);
        } else {
        		activeThreadsSemaphore.addListener((SemaphoreListener)connectorListener);
            this.setCollectStatistics(true);
        }
        statisticsListener = connectorListener;
    }
    
    public void setConnectorStatisticsListener(ConnectorStatisticsListener connectorStatisticsListener) {
    		this.connectorStatisticsListener = connectorStatisticsListener; 
    }
    
    public Enumeration getThreads() {
    	return threads.keys();
    }
    
    private void setCollectStatistics(boolean statistics) {
    		// Reaches only processors that a worker has already initialised.
    		Http11Processor processors[] = getHttp11Processor();
        for (int i=0; i<processors.length; i++) {
            processors[i].setCollectStatistics(statistics);
        }
    }
    
    private Http11Processor[] getHttp11Processor() {
        // The copy is made while holding the Hashtable's own monitor, the lock its methods use, so
        // keys don't change mid-copy; toArray allocates a larger array if the table grew after
        // sizing.
        ThreadWithAttributes threads[] = new ThreadWithAttributes[this.threads.size()];
        synchronized (this.threads) {
            threads = (ThreadWithAttributes[])(threads = (ThreadWithAttributes[]) this.threads.keySet().toArray(threads));
        }
        ArrayList processors = new ArrayList();
        for (int i = 0; i < threads.length; i++) {
            // Workers that have not run a task yet have no thread data and are skipped; element 1
            // is an array whose first entry is the processor.
            Object perThrData[] = threads[i].getThreadData(this);
            if (perThrData != null) {
                Object thData[] = (Object[]) perThrData[1];
                processors.add(thData[0]);
            }
        }
        Http11Processor results[] = new Http11Processor[processors.size()];
        return (Http11Processor[])processors.toArray(results);
    }

    // --------------------------------------------------------------------
    /**
     * Executes the given Runnable
     */
    public void run(Runnable r, int id) {
        // Plain Runnables are dispatched without a trace area id.
        ControlRunnable c = findControlRunnable(-1);
        if (c == null) {
            // No free controller at maxConnections: the shortage flag is for the runnable runIt
            // keeps, so it is taken back, and the work runs in the calling thread.
            isEexistingAcceptThread();
            r.run();
            return;
        }
        c.runIt(r, id);
    }

    /**
     * Executes the given Runnable
     */
    public void runIt(ThreadPoolRunnable r , int id) {
    		// The runnable is remembered so the monitor can redispatch it after adding threads;
    		// when no controller is free nothing runs now and the shortage flag stays false for
    		// the monitor's next check.
    		if (null == r) {
    			throw new NullPointerException();
    		}
    		runnable = r;
        ControlRunnable c = findControlRunnable(id);
    		if (c != null) {
    			c.runIt(r, id);
    		}
    }

    /**
     * Find a free ControllerThread to pass this request to.
     * The pool will increase dynamically if maxConnections allows it.
     */
    private ControlRunnable findControlRunnable(int areaId) {
        ControlRunnable c = null;
        // Checked before taking the lock; after shutdown every dispatch throws.
        if (stopThePool) {
            throw new IllegalStateException();
        }

        synchronized (this) {
        	// Every live controller is handed out: either give up at capacity or start exactly one
        	// more.
        	if (currentThreadsBusy == currentThreadCount) {
        		if (currentThreadCount == maxConnections) {
        			if (hlogger.isDebugCmpEnabled()) {
        				hlogger.log(128L,"KDJE19414-I", "The accepting thread is not existing.");
        			}
        			// Leaves the shortage for the next reader of isEexistingAcceptThread.
        			existAcceptThread = false;
        			return null;
        		} else {
        			try {
        				if (hlogger.isDebugCmpEnabled()) {
        					hlogger.log(128L,"KDJE19443-I", "Create the new request processing thread.");
        				}
        				// Adds one worker at the bottom of the free area; with 3 threads all busy
        				// it fills pool[0] and raises the count to 4.
        				openThreads(currentThreadCount + 1,areaId);
        			}
        			catch (Throwable t) {
        				hlogger.log(1L, "KDJE19457-E", t);
        				existAcceptThread = false;
        				return null;
        			}
        		}
        	}
        	// Top of the free stack: with 5 threads and 2 busy, free controllers sit in slots 0 to
        	// 2 and slot 2 is taken.
        	int pos = currentThreadCount - currentThreadsBusy -1;
        	c = pool[pos];
        	// Clearing the slot keeps the free area holding only controllers not yet handed out.
        	pool[pos] = null;
        	currentThreadsBusy++;
			if (threadTraceEnabeld && areaId >= 0) {
				ttRecord.setValues(LogLevel.ERROR, 700, (currentThreadCount-currentThreadsBusy), areaId);
				logEngine.log(ttRecord);
			}
	        return c;
        }
    }

    // --------------------------------------------------------------------
    /**
     * Shutdown the thread pool.
     *
     * Stops the monitor and terminates the idle worker threads.
     */
    public synchronized void shutdown() {
    	// Runs once; later calls do nothing.
    	if (!stopThePool) {
			stopThePool = true;

			if (monitor != null ) {
				monitor.terminate();
				monitor = null;
			}
			
			// Only idle controllers, slots 0 to free-1, are told to terminate here; busy ones
			// terminate themselves in returnController, which sees stopThePool. A failure on one
			// does not stop the rest.
			for (int i = 0; i < (currentThreadCount - currentThreadsBusy); i++) {
				try {
					pool[i].terminate(-1);
				}
				catch (Throwable t){
				}
			}
			// Counters are zeroed without waiting for the threads; waitFinishResponse is the way
			// to wait for them.
			currentThreadCount = 0;
			currentThreadsBusy = 0;
            if (statisticsListener != null) {
            	 statisticsListener.setTotalThreadCount(currentThreadCount);
            	 statisticsListener.setPoolingThreadCount(currentThreadCount - getProcessingThreadsCount());
		    }	
			// returnController returns before touching pool once stopThePool is set, so workers no
			// longer read the array.
			pool = null;
    	}
    }

    /**
     * This method takes care of the thread pool. It creates new threads
     * depending on the minimum and maximum thread pool limits. It also
     * terminates a spare thread when there are more spare threads than
     * the maximum.
     */
    protected synchronized void checkSpareControllers(int areaId) {
    	// thread closing
    	int stoppingThreds = threadsToStop.size();
    	// Each failed worker waits on its own monitor: notify lets it leave, notifyThreadEnd drops
    	// it from both counters since it was still counted busy, and the join waits for its exit.
    	if (stoppingThreds > 0) {
    		for (ControlRunnable stopping : threadsToStop) {
        		synchronized (stopping) {
    				stopping.notify();
    			}
        		notifyThreadEnd();
        		removeControlRunnable(stopping);
    		}
    		threadsToStop.clear();
    	}
    	// pool closing
    	if (stopThePool) {
    		// Stop requests above are still served while the pool shuts down; growth and trimming
    		// are not.
    		return;
    	}
    	// Spare is measured against admitted requests, as in getCurrentPoolingThreads.
    	int currentProcessingThreadsCount = getProcessingThreadsCount();
    	if (hlogger.isDebugCmpEnabled()) {
    		StringBuffer buf = new StringBuffer(128);
    		buf.append("The check of the thread pool is started. (current threads = ").append(currentThreadCount).append(", spare threads = ").append(currentThreadCount - currentProcessingThreadsCount).append(")");
    		hlogger.log(128L,"KDJE19421-I", buf.toString());
    	}
        if  ((currentThreadCount - currentProcessingThreadsCount) < minSpareThreads ) {
        	// At capacity nothing can be added, so the growth backoff is reset instead.
        	if (currentThreadCount == maxConnections) {
	        	createSpareThreadNo = 1;
	        	threadCreateCount = 0;
	        	return;
	        }
        	// Example: minSpareThreads 10, spare 3, step 4 gives a need of 7 cut to 4, so the
        	// total goes from 20 to 24, clipped to maxConnections by openThreads.
        	int toOpen = minSpareThreads - (currentThreadCount - currentProcessingThreadsCount);
        	if (toOpen > createSpareThreadNo)
        		toOpen = createSpareThreadNo;
	        openThreads(currentThreadCount + toOpen,areaId);	        
	        threadCreateCount++;
	        // Warns once, on the fifth consecutive growth round; the counter resets when spares
	        // suffice or capacity is reached.
	        if (threadCreateCount == 5) {
				 hlogger.message(1L, 
						 "KDJE39263-W",
						 new String[]{Integer.toString(currentThreadCount),
							 		  Integer.toString(maxConnections),
							 		  Integer.toString(currentThreadCount - currentProcessingThreadsCount),
							 		  Integer.toString(minSpareThreads)});
	        }      
	    	if (hlogger.isDebugCmpEnabled()) {
	    		StringBuffer buf = new StringBuffer(128);
	    		buf.append("add threads. (spare threads = ").append(currentThreadCount - currentProcessingThreadsCount).append(")");
	    		hlogger.log(128L,"KDJE19422-I", buf.toString());
	    	}	        
	        // Step sequence is 1, 2, 4, 8, 16, 32, then it stays at 32.
	        if (createSpareThreadNo < 32) // max 32
		    	createSpareThreadNo = createSpareThreadNo * 2;
	        // Takes the shortage signal left by findControlRunnable and retries the remembered
	        // runnable now that threads exist; runnable must have been set by an earlier runIt.
	        if (!isEexistingAcceptThread()) {
	        	runIt(runnable,areaId);
	        }
        }
        else {
        	// Enough spares: backoff restarts, and at most one idle controller is removed per
        	// round when spares exceed maxSpareThreads.
        	createSpareThreadNo = 1;
        	threadCreateCount = 0;
        	if ((currentThreadCount - currentProcessingThreadsCount) > maxSpareThreads) {
				// No idle controller in the stack, so nothing can be removed.
				if ((currentThreadCount - currentThreadsBusy - 1) < 0) {
					return;
				}
    			// With keepStartThreads on and initThreads 10, a pool of 10 or fewer threads is
    			// left as is.
    			if ((keepStartThreads == true) && (currentThreadCount <= initThreads)) {
    				if (hlogger.isDebugCmpEnabled()) {
    					hlogger.log(128L,"KDJE19456-I", "The request processing thread was not deleted in order to maintain the thread created at the time of a server start.");
    				}
    				return;
    			}
                // The top idle controller is removed, so the free area stays contiguous from slot
                // 0.
                ControlRunnable c = pool[currentThreadCount - currentThreadsBusy - 1];
				if (threadTraceEnabeld && areaId >= 0) {
					ttRecord.setValues(LogLevel.ERROR, 300, c.hashCode(), areaId);
					logEngine.log(ttRecord);
				}
                c.terminate(areaId);
                pool[currentThreadCount - currentThreadsBusy - 1] = null;
                currentThreadCount--;
				if (threadTraceEnabeld && areaId >= 0) {
					ttRecord.setValues(LogLevel.ERROR, 701, (currentThreadCount-currentThreadsBusy), areaId);
					logEngine.log(ttRecord);
				}
		        if (statisticsListener != null) {
		        		statisticsListener.setTotalThreadCount(currentThreadCount);
		        		statisticsListener.setPoolingThreadCount(currentThreadCount - currentProcessingThreadsCount);
		        }
				if (hlogger.isDebugCmpEnabled()) {
		    		StringBuffer buf = new StringBuffer(128);
		    		buf.append("remove threads. (spare threads = ").append(currentThreadCount - currentProcessingThreadsCount).append(")");
		    		hlogger.log(128L,"KDJE19423-I", buf.toString());
		    	}
				// Waits for the worker to exit while still holding the pool lock.
				removeControlRunnable(c);
            }
        }
    }

	/**
	 * Join failures, interrupts included, are logged and ignored.
	 */
	private void removeControlRunnable(ControlRunnable c) {
		try {
			c.t.join();
		}
		catch (Throwable t) {
			hlogger.log(1L, "KDJE19235-E", t);
		}
	}
    
    /**
     * add thread to stop
     */
    public synchronized void addThreadToStop(ControlRunnable c) {
    		// Called by a failed worker while it holds its own monitor, which the monitor thread
    		// must take to notify it.
    		threadsToStop.add(c);
    }
    
    /**
     * Returns the ControlRunnable c to the pool of free
     * ControlRunnable threads.
     */
    protected synchronized void returnController(ControlRunnable c,int areaId) {
        // If we have shutdown the thread pool, terminate the thread
    	if ((0 == currentThreadCount) || stopThePool) {
            c.terminate(areaId);
            // note that we do not call currentThreadCount--
            return;
        }
        // Pushes the controller back on top of the free stack: with 5 threads and busy going from
        // 3 to 2, it lands in slot 2.
        currentThreadsBusy--;
		if (threadTraceEnabeld && areaId >= 0) {
			ttRecord.setValues(LogLevel.ERROR, 702, (currentThreadCount-currentThreadsBusy), areaId);
			logEngine.log(ttRecord);
		}
        pool[currentThreadCount - currentThreadsBusy - 1] = c;
    }

    /**
     * Not synchronized; its caller checkSpareControllers holds the pool lock. Both counters drop
     * because the failed worker was still counted busy.
     */
    protected void notifyThreadEnd() {
        currentThreadsBusy--;
        currentThreadCount--;
        if (statisticsListener != null) {
        	statisticsListener.setTotalThreadCount(currentThreadCount);
        	statisticsListener.setPoolingThreadCount(currentThreadCount - getProcessingThreadsCount());
		}	
    }
    
    /**
     * Create threads up to toOpen count.
     * The caller should have the lock on the pool(this) before calling this procedure
     * so that the currentThreadCount does not change while this method is being executed.
     */
    protected void openThreads(int toOpen,int areaId) {
    	// toOpen is the target total, not a number to add, and is clipped to capacity.
    	if (toOpen > maxConnections)
    		toOpen = maxConnections;
    	boolean flug = false;
    	// New controllers go just above the current free ones: with 4 threads and 1 busy, opening
    	// to 6 fills slots 3 and 4. Each constructor starts its thread at once.
    	for (int i = currentThreadCount; i < toOpen; i++) {
    		pool[i - currentThreadsBusy] = new ControlRunnable(this,areaId);
    		if (threadTraceEnabeld && areaId >= 0) {
    			ttRecord.setValues(LogLevel.ERROR, 703, (i - currentThreadsBusy + 1), areaId);
    			logEngine.log(ttRecord);
    		}
    	}
        // Listeners hear only of real changes; a target equal to the current count changes
        // nothing.
        if (currentThreadCount != toOpen) {
    		currentThreadCount = toOpen;
            if (statisticsListener != null) {
            	statisticsListener.setTotalThreadCount(currentThreadCount);
            	statisticsListener.setPoolingThreadCount(currentThreadCount - getProcessingThreadsCount());
    		}	    	
        }
    }

	/**
	 * Blocks on the semaphore until an execution slot is free; each call must be paired with
	 * releaseExecutionRight.
	 */
	public void getExecutionRight() throws InterruptedException {
		activeThreadsSemaphore.down();
        if (instrumentationEnabled) {
        		synchronized (this) {
    	        if (statisticsListener != null) {
    	        		statisticsListener.setActiveCount(activeThreadsSemaphore.getActiveCount());
    	        }
    		}
        }
	}
	
	public void releaseExecutionRight() {
		activeThreadsSemaphore.up();
        if (instrumentationEnabled) {
			synchronized (this) {
	        	if (statisticsListener != null) {
	    		    statisticsListener.setActiveCount(activeThreadsSemaphore.getActiveCount());
	    		}
			}	
        }
	}	
	
    public synchronized void setPersistentRequestWaitingTime(long interval, int waitingTime, String uri) {
    		if (statisticsListener != null) {
    			statisticsListener.setPersistentRequestWaitingTime(interval ,waitingTime, uri);
    		}
    }

    public synchronized void setPersistentRequestCount(long interval, int requestCount, String uri) {
    		if (statisticsListener != null) {
    			statisticsListener.setPersistentRequestCount(interval ,requestCount, uri);
    		}
    }
    
    public synchronized void addRejectionRequestCount() {
    		if (statisticsListener != null) {
    			statisticsListener.addRejectionRequestCount();
    		}
    }

    // -------------------------------------------------- MonitorRunnable Inner Class
    public static class MonitorRunnable implements Runnable {

        ThreadPool p;
        Thread t;
        boolean shouldTerminate;
        int interval;
        private int areaId = -1;
		protected ThreadTraceLogRecord ttRecord = null;

        /**
         * Starts the monitor thread before returning, using the pool's interval at that moment.
         */
        MonitorRunnable(ThreadPool p) {
            this.p = p;
            interval = p.threadMonitoringInterval;
			if (threadTraceEnabeld) {
				ttRecord = new ThreadTraceLogRecord();
			}        	
            start();
        }

        /**
         * Each call clears the stop flag and starts a new daemon thread on this runnable.
         */
        public void start() {
            shouldTerminate = false;

            // Start the monitoring thread
            t = new Thread(this);
            t.setDaemon(true);
            t.setName(p.createMonitorThreadName(t));
            t.start();
        }

        public void setInterval(int i) {
            interval = i;
        }
        
        public void run() {
        	{
        	    StringBuffer buf = new StringBuffer();
        	    buf.append("thread start."
        	    	+ " (name = ").append(t.getName())
        	 		.append(", priority = ").append(t.getPriority()).append(")");
				hlogger.log(1L,"KDJE19419-I", buf.toString());
        	}
            // Loop until we receive a shutdown command
            try {
				// A trace area is registered only when tracing is on and a log engine was set; the
				// finally below removes it.
				if (threadTraceEnabeld && p.logEngine != null) {
					areaId = p.logEngine.registThreadArea(1);
				}
	            // An exception from a check is logged and the loop goes on; only shouldTerminate
	            // ends the monitor.
	            while (true) {
	                try {
	                    // Loop until we receive a shutdown or a restart
	                    // command
	                    while (true) {
	                        // Wait for the next command
	                        synchronized (this) {
								if (threadTraceEnabeld && areaId >= 0) {
									ttRecord.setValues(LogLevel.ERROR, 1000, hashCode(), areaId);
									p.logEngine.log(ttRecord);
								}	                        	
	                        	// Sleeps one interval or until terminate notifies; a terminate
	                        	// sent while a check is running is seen only after the next wait
	                        	// ends, so exit can take up to one interval.
	                        	wait(interval);
								if (threadTraceEnabeld && areaId >= 0) {
									ttRecord.setValues(LogLevel.ERROR, 2000, hashCode(), areaId);
									p.logEngine.log(ttRecord);
								}	                        	
	                        }

	                        // Check if should terminate.
	                        // termination happens when
	                        // the pool is shutting down.
	                        if (shouldTerminate) {
	                            return;
	                        }
	                        // Runs holding the pool lock, so dispatches block until the check
	                        // ends.
	                        p.checkSpareControllers(areaId);
	                    }
	                }
	                catch (Throwable t) {
	                    hlogger.log(1L,"KDJE19433-E", t);
	                }
	            }
            }
            finally {
				if (threadTraceEnabeld && p.logEngine != null) {
					p.logEngine.removeThreadArea(areaId);
				}
        	    StringBuffer buf2 = new StringBuffer();
        	    buf2.append("thread end."
        	    	+ " (name = ").append(t.getName()).append(")");
				hlogger.log(1L,"KDJE19420-I", buf2.toString());
            }
        }

        /**
         * Don't use deprecated method 
         */
        public void stop() {
            terminate();
        }

        public synchronized void terminate() {
            // The flag is set under this monitor so the notify reaches a run loop waiting on it.
            shouldTerminate = true;
            notify();
        }

    } // End MonitorRunnable Inner Class

    // -------------------------------------------------- ControlRunnable Inner Class
    public static class ControlRunnable implements Runnable {

        private ThreadPool p;
        private ThreadWithAttributes t;
        private ThreadPoolRunnable toRun = null;
        private Runnable toRunRunnable;
        private boolean shouldTerminate = false;
        /**
         * Written by runIt and terminate under this monitor and read by the worker thread.
         */
        private boolean shouldRun = false;
        /**
         * True until a task yields non-null init data, which is then stored on the thread once.
         */
        private boolean noThData;
        private int areaId = -1;
        
		protected CommTraceLogRecord ctRecord = null;
		protected ThreadTraceLogRecord ttRecord = null;

        /**
         * Registers the thread in the pool's map and starts it before returning; the areaId
         * argument only tags trace records, while the field stays -1 until run registers an area.
         */
        ControlRunnable(ThreadPool p,int areaId){
            this.p = p;
            t = new ThreadWithAttributes(p, this);
			if (commTraceEnabeld) {
				ctRecord = new CommTraceLogRecord();
			}            
			if (threadTraceEnabeld) {
				ttRecord = new ThreadTraceLogRecord();
			}
			if (threadTraceEnabeld && areaId >= 0) {
				ttRecord.setValues(LogLevel.ERROR, 100, t.hashCode(), areaId);
				p.logEngine.log(ttRecord);
			}
			t.setDaemon(true);
            t.setName(p.createProcessorThreadName(t));
            t.setPriority(p.getThreadPriority());
            p.addThread(t, this);
            noThData = true;
			if (threadTraceEnabeld && areaId >= 0) {
				ttRecord.setValues(LogLevel.ERROR, 200, t.hashCode(), areaId);
				p.logEngine.log(ttRecord);
			}
            t.start();
        }
     
        // ------------------------------ This is the real worker (runs in new thread)
        public void run() {
        	{
        	    StringBuffer buf = new StringBuffer();
        	    buf.append("thread start."
				    + " (name = ")
			 		.append(t.getName())
			 		.append(", priority = ")
			 		.append(t.getPriority())
			 		.append(")");
			 	hlogger.log(1L,"KDJE19417-I",buf.toString());
        	}

        	// Local copies of the flags, taken once per pass so the run decision holds even if
        	// runIt or terminate changes the fields meanwhile.
        	boolean _shouldRun = false;
        	boolean _shouldTerminate = false;
        	ThreadPoolRunnable _toRun = null;
        	boolean noWait = false;
        	boolean fatalErrorOccurred = false;
        	Object thData[] = null;
        	
			try {
				// A trace area is registered only when tracing is on and a log engine was set; the
				// finally below removes it.
				if ((commTraceEnabeld || threadTraceEnabeld) && p.logEngine != null) {
					areaId = p.logEngine.registThreadArea(0);
				}

				int connectionNo = 0;

				// Loop until we receive a shutdown command
				while (true) {
					connectionNo++;
					
					
					try {
						// Loop until we have a runnable
						if (!noWait) {
							synchronized (this) {
								// The loop covers spurious wake-ups; runIt and terminate set a
								// flag before notifying.
								while (!(shouldRun || shouldTerminate)) {
									if (threadTraceEnabeld && areaId >= 0) {
										ttRecord.setValues(LogLevel.ERROR,
												1001, hashCode(), areaId);
										p.logEngine.log(ttRecord);
									}
									wait();
									if (threadTraceEnabeld && areaId >= 0) {
										ttRecord.setValues(LogLevel.ERROR,
												2001, hashCode(), areaId);
										p.logEngine.log(ttRecord);
									}
								}
							}
						}
						else {
							shouldRun = true;
							noWait = false;
						}
						_shouldRun = shouldRun;

						_shouldTerminate = shouldTerminate;
						_toRun = toRun;
						if (_shouldTerminate) {
							break;
						}

						try {
							//Initialize initData.
							if (noThData) {
								if (_toRun != null) {
									thData = _toRun.getInitData(areaId);
									t.setThreadData(p,thData);
								}
								if (thData != null) {
									noThData = false;
								}
							}
							
							if (_shouldRun) {
								// Run the right code
								if (_toRun != null) {
									_toRun.runIt(t.getThreadData(p),areaId);
								}
								else if (toRunRunnable != null) {
									toRunRunnable.run();
								}
							}
						}
						catch (Throwable t) {
							// Any failure in init or in the task marks the worker for removal
							// instead of reuse.
							hlogger.log(1L, "KDJE19434-E", t);
							fatalErrorOccurred = true;
						}
						finally {
							if (!fatalErrorOccurred) {
								if (_shouldRun) {
									shouldRun = false;
									// Re-pool the thread
									if (p.isEexistingAcceptThread()) {
									    if (!shouldTerminate) {
											p.returnController(this,areaId);
									    }	
									} else {
										noWait = true;
										shouldRun = true;
									}
								}
							} else {
								_shouldTerminate = true;
								// Wait until the monitor thread has handled the stop request.
								synchronized (this) {
									// Adding to the list and waiting happen under this monitor,
									// which checkSpareControllers must take to notify, so the
									// wake-up cannot come before the wait.
									p.addThreadToStop(this);
									wait();
								}
							}
						}

						if (_shouldTerminate) {
							break;
						}
					} catch (InterruptedException ie) {
						// Ignore and continue
					}
				}
			}
			finally {
				// Releases per-thread resources from the init data, whether the loop ended by
				// terminate or by failure.
				if (_toRun != null && thData != null && thData[1] != null) {
					_toRun.finishRunnable((Object[])thData[1]);
				}
				if ((commTraceEnabeld || threadTraceEnabeld) && p.logEngine != null) {
					p.logEngine.removeThreadArea(areaId);
				}
				// Removes this thread from the map, which may wake waitFinishResponse, and calls
				// each listener's threadEnd.
				p.removeThread(Thread.currentThread());
        	    StringBuffer buf2 = new StringBuffer();
        	    buf2.append("thread end."
        	    	+ " (name = ").append(t.getName()).append(")");
				hlogger.log(1L,"KDJE19418-I", buf2.toString());
			}
        }

        // -------------------------------------------- External methods
        /**
         * Called to run this controllerThread
         */
        public synchronized void runIt(Runnable toRun, int id) {
            // Sets the task and wakes the worker; a worker not yet waiting sees shouldRun at its
            // next check.
            this.toRunRunnable = toRun;
            shouldRun = true;
			if (threadTraceEnabeld && id >= 0) {
				ttRecord.setValues(LogLevel.ERROR, 3000, hashCode(), id);
				p.logEngine.log(ttRecord);
			}	        	
            notify();
			if (threadTraceEnabeld && id >= 0) {
				ttRecord.setValues(LogLevel.ERROR, 4000, hashCode(), id);
				p.logEngine.log(ttRecord);
			}	        	
        }

        /**
         * Called to run this controllerThread
         */
        public synchronized void runIt(ThreadPoolRunnable toRun, int id) {
            this.toRun = toRun;
            shouldRun = true;
			if (threadTraceEnabeld && id >= 0) {
				ttRecord.setValues(LogLevel.ERROR, 3001, hashCode(), id);
				p.logEngine.log(ttRecord);
			}	        	
            notify();
			if (threadTraceEnabeld && id >= 0) {
				ttRecord.setValues(LogLevel.ERROR, 4001, hashCode(), id);
				p.logEngine.log(ttRecord);
			}	        	
        }

        /**
         * Don't use deprecated method 
         */
        public void stop(int id) {
            terminate(id);
        }
        
        public void kill() {
        		t.stop();
        }

        /**
         * Called to destroy this controllerThread
         */
        public synchronized void terminate(int id) {
            // A busy worker sees the flag after its task, skips returnController and exits; an
            // idle one wakes and exits.
            shouldTerminate = true;
			if (threadTraceEnabeld && id >= 0) {
				ttRecord.setValues(LogLevel.ERROR, 3002, hashCode(), id);
				p.logEngine.log(ttRecord);
			}        	
            notify();
			if (threadTraceEnabeld && id >= 0) {
				ttRecord.setValues(LogLevel.ERROR, 4002, hashCode(), id);
				p.logEngine.log(ttRecord);
			}	        	
        }
    } // End ControlRunnable Inner Class

    /** Interface for status listener
     */
    public interface ThreadPoolListener {

        /**
         * Callback when a thread is started. The call will take place
         * in the new thread.
         */
        public void threadStart(ThreadPool tp, Thread t);

        /**
         * Callback when a thread is ended. The call will take place
         * in the ending thread.
         */
        public void threadEnd(ThreadPool tp, Thread t);
    }

	/**
	 * Builds an HTML list with the stage and parameter of each registered thread, read from
	 * ThreadWithAttributes with this pool as key.
	 */
	public String threadStatusString() {
		StringBuffer sb = new StringBuffer();
		Iterator it = threads.keySet().iterator();
		sb.append("<ul>");
		while(it.hasNext()) {
			sb.append("<li>");
			ThreadWithAttributes twa = (ThreadWithAttributes)it.next();
			sb.append(twa.getCurrentStage(this)).append(" ");
			sb.append(twa.getParam(this));
			sb.append("</li>\n");
		}
		sb.append("</ul>");
		return sb.toString();
	}

	public String[] getThreadStatus() {
		String[] status = new String[threads.size()];
		Iterator it = threads.keySet().iterator();
		// Both the array length and the iterator bound the loop, in case the table changes size
		// between sizing and iteration.
		for(int i=0; i<status.length&& it.hasNext(); i++) {
			ThreadWithAttributes twa = (ThreadWithAttributes)it.next();
			status[i] = twa.getCurrentStage(this);
		}
		return status;
	}

	public String[] getThreadParam() {
		String[] status = new String[threads.size()];
		Iterator it = threads.keySet().iterator();
		for(int i=0; i<status.length&& it.hasNext(); i++) {
			ThreadWithAttributes twa = (ThreadWithAttributes)it.next();
			Object o = twa.getParam(this);
			// Null parameters stay null instead of becoming the text null.
			status[i] = (o==null?null:o.toString());
		}
		return status;
	}


}
