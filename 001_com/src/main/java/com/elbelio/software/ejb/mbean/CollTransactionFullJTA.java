/*
 * Exposes transaction statistics for management. It reports the default timeout and the active
 * transaction count from the transaction manager, and it keeps completed-transaction times in an
 * EventRecorder to give a time-based average. Collection starts switched off. setCollectStatistics
 * turns the recorder on or off, reset clears its records, and setSamplingTime changes the recorder
 * interval. Both transactionCompleted and record feed the same recorder; both skip negative
 * elapsed times and log failures instead of throwing them.
 */
package com.elbelio.software.ejb.mbean;

import com.prirelia.mngsvr.hmx.mgmt.util.EventRecorder;
import com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl;
import com.elbelio.software.ejb.jta.distributedtx.TransactionAverageTimeCollector;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;

public class CollTransactionFullJTA extends CollService
    implements CollTransactionFullJTAMBean,
	       TransactionAverageTimeCollector,
	       MBeanEventRecorder 
{
    private int defaultTransactionTimeout;

    private long instanceID;

    /**
     * Shared by all instances and read and bumped only under the class lock, so each instance gets
     * a distinct ID, starting at 0.
     */
    private static long counter = 0;

    private EventRecorder transactionEventRecorder = null;

    private boolean collectStatistics;
    private long startTime;

    private int samplingTime;

    private J2EETransactionManagerImpl j2eeTM;

    /**
     * Returned as the start time and as the average while collection is off.
     */
    private final long INVALID_VALUE = -1;

    private final boolean INITIAL_COLLECT_STATISTICS = false;
    private final int DEFAULT_SAMPLING_TIME = 10;
    /**
     * Keeps samplingTime * 1000 inside int range: 2147483 * 1000 = 2147483000, just under
     * Integer.MAX_VALUE.
     */
    private final int MAX_SAMPLING_TIME = 2147483;
    private final int DEFAULT_CYCLE = 10;
    private final String FULL_JTA  = "FullJTA";
    private final String TRANSACTUION = "Transaction";

    /**
     * Read once per instance; only the exact string true turns on the extra debug logging.
     */
    boolean debug = System.getProperty("ejbserver.mbean.debug", "false").equals("true");

    public CollTransactionFullJTA(int defaultTransactionTimeout,
				  J2EETransactionManagerImpl j2eeTM)
    {
	synchronized (CollTransactionFullJTA.class) {
	    instanceID = counter++;
	}

	super.setName(FULL_JTA);
	super.setServiceType(TRANSACTUION);

	this.j2eeTM = j2eeTM;
	samplingTime = DEFAULT_SAMPLING_TIME;
	// The interval is samplingTime * 1000 / DEFAULT_CYCLE in integer arithmetic, so the default 10
	// gives 10 * 1000 / 10 = 1000.
	long interval = samplingTime * 1000 / DEFAULT_CYCLE;
	transactionEventRecorder = new EventRecorder(interval, DEFAULT_CYCLE);

	// The initial flag is false, so the else branch runs: the recorder starts stopped and
	// startTime is -1.
	collectStatistics = INITIAL_COLLECT_STATISTICS;
	if (collectStatistics) {
	    transactionEventRecorder.start();
	    startTime = System.currentTimeMillis();
	} else {
	    transactionEventRecorder.stop();
	    startTime = INVALID_VALUE;
	}

	j2eeTM.registerTransactionAverageTimeCollector(this);
	this.defaultTransactionTimeout = defaultTransactionTimeout;
    }

    public long getInstanceID() {
        return instanceID;
    }

    public int getDefaultTransactionTimeout() {
        return defaultTransactionTimeout;
    }

    public int getActiveTransactionCount() {
	return j2eeTM.getActiveTransactionCount();
    }

    public double getTransactionAveTime() {
	// Stays at -1.0 while collection is off, which separates having no data from a real zero
	// average.
	double aveTime = (double)INVALID_VALUE;
	if (collectStatistics) {
	    aveTime = transactionEventRecorder.getTimeBasedAverage();
	}
	return aveTime;
    }

    public void transactionCompleted(long startTime, long elapsedTime) {
	try {
	    // Negative elapsed times are dropped, and the long elapsed time is narrowed to int before
	    // it is recorded.
	    if (elapsedTime >= 0)
		transactionEventRecorder.record(startTime,
						(int) elapsedTime,
						"transaction");
	    if (debug) SysMsgLog.println("TransactionMBean:record:" +
					 startTime + "," +
					 (int) elapsedTime + "," +
					 "transaction");
	} catch (Exception e) {
	    // An Exception from recording is logged and swallowed here, so it does not reach the
	    // caller.
	    SysMsgLog.println("Exception in recording Transaction time:" + e);
	    ExceptionLog.putStackTraceLog(e);
	} 
    }

    public void record(long time, int elapsedTime, String name) {
	try {
	    if (elapsedTime >= 0) {
		transactionEventRecorder.record(time, elapsedTime, name);
	    }
	    if (debug) SysMsgLog.println("TransactionMBean:record:" +
					 time + "," +
					 elapsedTime + "," +
					 name);
	} catch (Exception e) {
	    SysMsgLog.println("Exception in recording Transaction time:" + e);
	    ExceptionLog.putStackTraceLog(e);
	} 
    }

    public boolean getCollectStatistics() {
	return collectStatistics;
    }

    public synchronized void setCollectStatistics(boolean collectStatistics) {
	// Only a change of state does anything. Enabling starts the recorder and stamps startTime, and
	// disabling stops it and clears its records. Passing the current value again does nothing.
	if (collectStatistics && (!this.collectStatistics)) { // 記録の開始
	    this.collectStatistics = collectStatistics;
	    transactionEventRecorder.start();
	    startTime = System.currentTimeMillis();
	} else if ((!collectStatistics) && this.collectStatistics) { // 記録の停止
	    this.collectStatistics = collectStatistics;
	    transactionEventRecorder.stop();
	    // The flag is already false at this point, so reset only clears the records and does not
	    // restart the recorder.
	    reset();
	    startTime = INVALID_VALUE;
	}
    }

    public long getStartTime() {
	// Reads the start time from the recorder, not from the startTime field.
	if (collectStatistics)
	    return transactionEventRecorder.getStartedTime();
	else
	    return INVALID_VALUE;
    }

    public int getSamplingTime() {
	return samplingTime;
    }

    public void setSamplingTime(int samplingTime) {
	// Accepts values from 1 to MAX_SAMPLING_TIME inclusive; for example, 0 or 2147484 throws.
	if ((samplingTime < 1) || (samplingTime > MAX_SAMPLING_TIME)) {
	    if (debug) {
		IllegalArgumentException e =
		    new IllegalArgumentException("SamplingTime value out of range.");
		SysMsgLog.println("TransactionMBean:Throwing Exception " + e);
		ExceptionLog.putStackTraceLog(e);
	    }
	    throw new IllegalArgumentException("SamplingTime value out of range.");
	}
	this.samplingTime = samplingTime;
	// Only the interval changes, and existing records are kept; for example, 3 gives 3 * 1000 / 10
	// = 300.
	int interval = samplingTime * 1000 / DEFAULT_CYCLE;
	transactionEventRecorder.setInterval(interval);
    }

    public void reset() {
	// While collecting, the records are cleared between a stop and a start, so recording resumes
	// at once with a new startTime. Otherwise the recorder stays stopped and is only cleared.
	if (collectStatistics) {
	    transactionEventRecorder.stop();
	    transactionEventRecorder.clearRecords();
	    transactionEventRecorder.start();

	    startTime = System.currentTimeMillis();

	}else {
	    transactionEventRecorder.clearRecords();
	}
    }
}
