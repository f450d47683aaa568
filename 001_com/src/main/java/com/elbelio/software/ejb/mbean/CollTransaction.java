/*
 * Collects transaction statistics as an MBean. Each instance takes a sequence id, registers itself
 * with TransactionImpl, and reports the default timeout and the current size of the transaction
 * table handed to its constructor. Response times passed to record go into an EventRecorder, which
 * is started only while collectStatistics is true, and that flag starts out false. Turning
 * collection off stops and clears the recorder, and the time getters then return -1.
 */
package com.elbelio.software.ejb.mbean;

import com.prirelia.mngsvr.hmx.mgmt.util.EventRecorder;
import com.elbelio.software.ejb.jta.TransactionImpl;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;

import java.util.Hashtable;

public class CollTransaction extends CollService
                             implements CollTransactionMBean,
					 MBeanEventRecorder {

    // コンストラクタ
    public CollTransaction(int transactionTimeOut,Hashtable transactionTable) {
	// The class lock makes the read-and-increment of the static counter atomic, so concurrent
	// constructions get distinct ids starting at 0.
	synchronized (CollTransaction.class) {
	    instanceID = counter++;
	}
	super.setName(SIMPLE_JTA);
	super.setServiceType(TRANSACTUION);
	samplingTime = DEFAULT_SAMPLING_TIME;
	// With the default sampling time of 10, this is 10 * 1000 / 10 = 1000, the same result
	// setSamplingTime's formula gives.
	long interval = samplingTime * 1000 / 10;
	transactionEventRecorder = new EventRecorder(interval, DEFAULT_CYCLE);
	collectStatistics = INITIAL_COLLECT_STATISTICS;
	if (collectStatistics) {
	    transactionEventRecorder.start();
	    startTime = System.currentTimeMillis();
	} else {
	    transactionEventRecorder.stop();
	    startTime = INVALID_VALUE;
	}

	TransactionImpl.registerMBean(this);

	defaultTransactionTimeout = transactionTimeOut;
	// Only the reference is stored, so getActiveTransactionCount follows the table as entries are
	// added or removed.
	ht = transactionTable;
    }

    public long getInstanceID() {
	return instanceID;
    }

    public int getDefaultTransactionTimeout() {
	return defaultTransactionTimeout;
    }

    public int getActiveTransactionCount() {
	return ht.size();
    }

    public double getTransactionAveTime() {
	// Returns -1.0 while collection is off, without asking the recorder.
	double average = (double) INVALID_VALUE;

	if (collectStatistics) {
	    average = transactionEventRecorder.getTimeBasedAverage();
	}

	return average;
    }

    public void record(long responseTime, int count, String invocationController) {
	// Exceptions from recording are logged with a stack trace and not rethrown, so record returns
	// normally to its caller.
	try {
	   // Negative counts are not recorded, though debug mode still logs the call.
	   if ( count >= 0 ) {
		transactionEventRecorder.record(responseTime, count, invocationController);
	   }

	   if (debug) {
	      SysMsgLog.println("TransactionBean:record:" + responseTime +","+ count +","+ invocationController);
           }
        } catch(Exception e) {
             SysMsgLog.println("Exception in recording Transaction time:" + e);
             ExceptionLog.putStackTraceLog(e);
        }
    }

    public boolean getCollectStatistics() {
	return collectStatistics;
    }

    public synchronized void setCollectStatistics(boolean b) {
	// Only a change of state acts; setting the current value again does nothing.
	if ((b == true)  && (collectStatistics == false)) {
	    collectStatistics = b;
	    transactionEventRecorder.start();
	    startTime = System.currentTimeMillis();
	} else if ((b == false) && (collectStatistics == true)) {
	    // The flag is cleared before reset, so reset takes its clear-only branch and does not
	    // restart the recorder.
	    collectStatistics = b;
	    transactionEventRecorder.stop();
	    reset();
	    startTime = INVALID_VALUE;
	}
    }

    // スタートの測定時間
    public long getStartTime() {

	if (collectStatistics) {
	    return transactionEventRecorder.getStartedTime();
	} else {
	    return  INVALID_VALUE;
	}
    }

    public int getSamplingTime() {
	return samplingTime;
    }

    public void setSamplingTime(int t) {
	// The limit keeps t * 1000 inside int: 2147483 * 1000 = 2147483000, while 2147484 * 1000 would
	// overflow.
	if (t < 1 || t > MAX_SAMPLING_TIME) {
		if( debug ) {
			IllegalArgumentException e = new IllegalArgumentException
				("SamplingTime value out of range.");
			SysMsgLog.println("TransactionMBean:Throwing Exception "+ e);
			ExceptionLog.putStackTraceLog(e);
		}
		throw new IllegalArgumentException("SamplingTime value out of range.");
	}

	samplingTime = t;
	// For t = 5 this gives 5000 / 10 = 500; the recorder keeps running with the new interval.
	int interval = (t * 1000) / DEFAULT_CYCLE;
	transactionEventRecorder.setInterval(interval);
    }

    public void reset() {
	// While collecting, the recorder is stopped, cleared and restarted so that startTime marks the
	// new period; otherwise only the records are cleared.
	if (collectStatistics) {
	    transactionEventRecorder.stop();
	    transactionEventRecorder.clearRecords();
	    transactionEventRecorder.start();
	    startTime = System.currentTimeMillis();
	} else {
	    transactionEventRecorder.clearRecords();
	}
    }

   private int defaultTransactionTimeout;
   private java.util.Hashtable ht;
   private long instanceID;
   private static long counter = 0;

   private EventRecorder transactionEventRecorder = null;
   private boolean collectStatistics;
   private long startTime;
   private int samplingTime;

   private final long INVALID_VALUE = -1;
   private final boolean INITIAL_COLLECT_STATISTICS = false;
   private final int DEFAULT_SAMPLING_TIME = 10;
   private final int MAX_SAMPLING_TIME = 2147483;
   private final int DEFAULT_CYCLE = 10;
   private final String SIMPLE_JTA = "SimpleJTA";
   private final String TRANSACTUION = "Transaction";

   boolean debug = System.getProperty("ejbserver.mbean.debug","false").
                                                                equals("true");

}
