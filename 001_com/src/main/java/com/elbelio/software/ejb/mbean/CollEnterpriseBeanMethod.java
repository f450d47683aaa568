/*
 * Collects response statistics for one EJB method and exposes them through the
 * CollEnterpriseBeanMethodMBean getters. Two EventRecorder instances hold the samples: eveRecRes
 * is fed by recordResponseTime and eveRecEjb by recordEjbMethodTime. Nothing is recorded or read
 * until setCollectStatistics(true) starts both recorders. setCollectStatistics(false) stops and
 * clears them and puts the cached values back to -1, while reset clears and restarts them and
 * leaves collection on. setSamplingTime changes the recorders' slice length, which is the sampling
 * time split into DEFAULT_CYCLE slices.
 */
package com.elbelio.software.ejb.mbean;

import com.prirelia.mngsvr.hmx.mgmt.util.EventRecorder;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.server.EJBMethod;

/**
 * Every statistic getter and both record methods check collectStatistics first, so the recorders
 * are neither fed nor queried while collection is off.
 */
public class CollEnterpriseBeanMethod implements CollEnterpriseBeanMethodMBean, MBeanMethodRecorder {
   
    /**
     * Method name with argument types, taken from EJBMethod.getMethodNameWithArgs; the default
     * constructor stores a placeholder instead.
     */
    private String name = null;
    private long responseMaxTime = 0;
    private long responseMinTime = 0;
    /**
     * The average and count fields cache the last figure read from a recorder, and their getters
     * return that cache. Once collection stops, they report the -1 set by
     * setCollectStatistics(false).
     */
    private double responseAveTime = 0;
    private long responseEjbMaxTime = 0;
    private long responseEjbMinTime = 0;
    private double responseEjbAveTime = 0;
    private int methodCallCount = 0;

    /**
     * Gate for all recording and reading; it changes only inside the synchronized
     * setCollectStatistics.
     */
    private boolean collectStatistics;
    private long startTime;
    /**
     * Kept between 1 and MAX_SAMPLING_TIME by setSamplingTime; both constructors start it at 10.
     */
    private int samplingTime; // In seconds

    private EJBMethod method = null;
    
    /**
     * Read once per instance; only the exact value true turns on the extra logging.
     */
    private boolean debug = System.getProperty("ejbserver.mbean.debug", "false").equals("true");

    // 0th BASED UNIQUE ID FOR EACH Coll**** INSTANCE, DUPLICATION ALLOWED.
    private static long counter = 0;
    
    /**
     * Each constructor takes the next value of the shared counter, so the first instance gets 0
     * and the next gets 1. It becomes the name key of the MBean name.
     */
    private long instanceId;

    /**
     * eveRecEjb holds method execution times and eveRecRes holds whole response times; eveRecRes
     * also supplies the call count and the start time.
     */
    private EventRecorder eveRecEjb;
    private EventRecorder eveRecRes;

    protected String mbeanName;
    
    /**
     * The MBean name starts with this key list, which begins with a colon and has no domain part.
     */
    private static final String MBEAN_NAME_PREFIX = ":type=EnterpriseBeanMethod,name=";    
    
    /**
     * Only the initial capacity of the stringify buffer, which grows as needed.
     */
    private final int SB_SIZE = 16;
    
    /**
     * Sentinels meaning no value, for the long, int and double properties.
     */
    private final long INVALID_VALUE = -1L;
    private final int INVALID_INT_VALUE = -1;
    private final double INVALID_DOUBLE_VALUE = -1D;
    private final boolean INITIAL_COLLECT_STATISTICS = false;
    private final int DEFAULT_SAMPLING_TIME = 10; 
    /**
     * This is the largest value whose milliseconds still fit an int: 2147483 * 1000 = 2147483000
     * is below 2147483647. 2147484 * 1000 would overflow the interval calculation in
     * setSamplingTime.
     */
    private final int MAX_SAMPLING_TIME = 2147483; // 24days 20hrs 31mins 23secs

    /**
     * Number of slices each sampling period is split into for the recorders; each slice lasts
     * samplingTime * 1000 / DEFAULT_CYCLE milliseconds.
     */
    private final int DEFAULT_CYCLE = 10;


    /**
     * Default constructor.
     */
    public CollEnterpriseBeanMethod() {
        // Placeholder values of 999 and an id-only MBean name; no EJBMethod is attached.
        name = "dummy name";

        instanceId = counter++;
        mbeanName = MBEAN_NAME_PREFIX + instanceId;
        responseMaxTime = 999;
        responseMinTime = 999;
        responseAveTime = 999;
        responseEjbMaxTime = 999;
        responseEjbMinTime = 999;
        responseEjbAveTime = 999;
        methodCallCount = 0;
        collectStatistics = false;
        startTime = -1;
        samplingTime = 10;

        // 10 s * 1000 / 10 gives the recorders ten 1000 ms slices, together covering the 10-second
        // sampling time.
        long interval = samplingTime * 1000 / DEFAULT_CYCLE;
        eveRecRes = new EventRecorder(interval, DEFAULT_CYCLE);
        eveRecEjb = new EventRecorder(interval, DEFAULT_CYCLE);
    }
 

    /**
     * Constructor specifying to which method the statistics are for.
     */
    public CollEnterpriseBeanMethod(EJBMethod method, String beanType) {
        // method must not be null, because its name parts are read here and it is kept in the
        // method field.
        name = method.getMethodNameWithArgs();
        this.method = method;
        
        instanceId = counter++;
        // Builds the prefix, the id, then opname as EJB name, bean type and method name joined by
        // #. For id 3, EJB Cart, type Stateful and method add, the result is
        // :type=EnterpriseBeanMethod,name=3,opname=Cart#Stateful#add.
        StringBuffer sb = new StringBuffer(MBEAN_NAME_PREFIX);
        sb.append(instanceId);
        sb.append(",opname=");
        sb.append(method.getEJBName());
        sb.append("#");
        sb.append(beanType);
        sb.append("#");
        sb.append(method.getMethodName());
        mbeanName = sb.toString();
        
        // All statistics start at the -1 sentinels and collection starts off; the recorders are
        // created here but not started until setCollectStatistics(true).
        responseMaxTime = INVALID_VALUE;
        responseMinTime = INVALID_VALUE;
        responseAveTime = INVALID_DOUBLE_VALUE;
        responseEjbMaxTime = INVALID_VALUE;
        responseEjbMinTime = INVALID_VALUE;
        responseEjbAveTime = INVALID_DOUBLE_VALUE;
        methodCallCount = INVALID_INT_VALUE;
        collectStatistics = INITIAL_COLLECT_STATISTICS;
        startTime = INVALID_VALUE;
        samplingTime = DEFAULT_SAMPLING_TIME;

        long interval = samplingTime * 1000 / DEFAULT_CYCLE;
        eveRecRes = new EventRecorder(interval, DEFAULT_CYCLE);
        eveRecEjb = new EventRecorder(interval, DEFAULT_CYCLE);
    }
 
      
    /**
     * Get the name of Method
     */
    public String getName() {
        return name;
    }


    /**
     *  Get the maximum Response time of given Method.
     */
    public long getResponseMaxTime() {
	// Returns -1 when collection is off, or when the recorder's max entry has a negative time,
	// which counts as no sample. Otherwise the recorded double is truncated to long, so 12.9
	// becomes 12.
	long rt = INVALID_VALUE;
        if (collectStatistics) {
            EventRecorder.Value v = eveRecRes.getMaxValue();
            if (v.time >= 0) rt = (long) v.value;
            if (debug) SysMsgLog.println("EBMMBean:responseMaxTime=" + rt + "(ERecValue:" + v.time + "," + v.value + "," + v.request +")");
        }
        return rt;
    }


    /**
     *  Get the minimum Response time of given Method.
     */
    public long getResponseMinTime() {
	// Same rules as getResponseMaxTime, reading the recorder's minimum entry instead.
	long rt = INVALID_VALUE;
        if (collectStatistics) {
            EventRecorder.Value v = eveRecRes.getMinValue();
            if (v.time >= 0) rt = (long) v.value;
            if (debug) SysMsgLog.println("EBMMBean:responseMinTime=" + rt + "(ERecValue:" + v.time + "," + v.value + "," + v.request +")");
        }
        return rt;
    }


    /**
     *  Get the average Response time of given Method.
     */
    public double getResponseAveTime() {
        if (collectStatistics) {
            // Stored in the field as well as returned; with collection off the field is returned
            // unchanged.
            responseAveTime = eveRecRes.getTimeBasedAverage();
            if (debug) SysMsgLog.println("EBMMBean:responseAveTime=" + responseAveTime);
        }
        return responseAveTime;
    }


    /**
     * Get the maximum EJB Method execution Time.
     */
    public long getResponseEjbMaxTime() {
	// Same rules as getResponseMaxTime, but on the execution-time recorder eveRecEjb.
	long rt = INVALID_VALUE;
        if (collectStatistics) {
            EventRecorder.Value v = eveRecEjb.getMaxValue();
            if (v.time >= 0) rt = (long) v.value;
            if (debug) SysMsgLog.println("EBMMBean:responseEjbMaxTime=" + rt + "(ERecValue:" + v.time + "," + v.value + "," + v.request +")");
        }
        return rt;
    }


    /**
     * Get the minimum EJB Method execution Time.
     */
    public long getResponseEjbMinTime() {
	// Same rules as getResponseMinTime, on eveRecEjb.
	long rt = INVALID_VALUE;
        if (collectStatistics) {
            EventRecorder.Value v = eveRecEjb.getMinValue();
            if (v.time >= 0) rt = (long) v.value;
            if (debug) SysMsgLog.println("EBMMBean:responseEjbMinTime=" + rt + "(ERecValue:" + v.time + "," + v.value + "," + v.request +")");
        }
        return rt;
    }


    /**
     * Get the average EJB method execution Time.
     */
    public double getResponseEjbAveTime() {
        if (collectStatistics) {
            responseEjbAveTime = eveRecEjb.getTimeBasedAverage();
            if (debug) SysMsgLog.println("EBMMBean:responseEjbAveTime=" + responseEjbAveTime);
        }
        return responseEjbAveTime;
    }


    /**
     * Get the count of method call.
     */   
    public int getMethodCallCount() {
        if (collectStatistics) {
            // Counts what eveRecRes holds, and only recordResponseTime feeds that recorder.
            methodCallCount = eveRecRes.getEventCountSinceReset();
            if (debug) SysMsgLog.println("EBMMBean:methodCallCount=" + methodCallCount);
        }
        return methodCallCount;
    }


    /**
     * Check for Statistics collection is Enabled or not.
     */   
    public boolean getCollectStatistics() {
        return collectStatistics;
    }
    

    /**
     * Set the flag of Statistics collection.
     */   
    public synchronized void setCollectStatistics(boolean b) {
        // Acts only on a change of state, so setting the current value again does nothing. A
        // repeated true neither restarts the recorders nor moves the start time.
        if (b && !collectStatistics) {
            // start recording now
            collectStatistics = b;
            // start event recorders
            eveRecRes.start();
            eveRecEjb.start();
            // set started time
            startTime = System.currentTimeMillis();
        } else if (!b && collectStatistics) {
            // turn off recording now
            collectStatistics = b;
            // stop event recorders
            eveRecRes.stop();
            eveRecEjb.stop();
            // discard recorders' records
            eveRecRes.clearRecords();
            eveRecEjb.clearRecords();
            // reset properties
            responseMaxTime = INVALID_VALUE;
            responseMinTime = INVALID_VALUE;
            responseAveTime = INVALID_DOUBLE_VALUE;
            responseEjbMaxTime = INVALID_VALUE;
            responseEjbMinTime = INVALID_VALUE;
            responseEjbAveTime = INVALID_DOUBLE_VALUE;
            methodCallCount = INVALID_INT_VALUE;
            startTime = INVALID_VALUE;
        }
    }


    /**
     * Get the Time When Statistics data collection is Started.
     */
    @Override
    public long getStartTime() {
        // Takes the start time from eveRecRes rather than from the startTime field; returns -1
        // while collection is off.
        if (collectStatistics) {
            return eveRecRes.getStartedTime();
        } else {
            return INVALID_VALUE;
        }
    }


    /**
     * Get the SamplingTime for Statistics data Collection.
     */
    public int getSamplingTime() {
        return samplingTime;
    }


    /**
     * Set the SamplingTime for Statistics data Collection.
     */   
    public synchronized void setSamplingTime(int time) {
        // Rejects values below 1 or above MAX_SAMPLING_TIME, for example 0 or 2147484, and leaves
        // the current sampling time unchanged.
        if (time < 1 || MAX_SAMPLING_TIME < time) {
            // check argument value
            if (debug) {
	        IllegalArgumentException iae = new IllegalArgumentException("SamplingTime value out of range."); 
	        SysMsgLog.println("EBMMBean:Throwing Exception " + iae);
	        ExceptionLog.putStackTraceLog(iae);
	    }
            throw new IllegalArgumentException("SamplingTime value out of range.");
        } else {
            // set new value
            samplingTime = time;
            // New slice length for both recorders: 60 s gives 6000 ms and 1 s gives 100 ms, while
            // the cycle count of 10 stays the same.
            int interval = samplingTime * 1000 / DEFAULT_CYCLE;
            eveRecRes.setInterval(interval);
            eveRecEjb.setInterval(interval);            
        }
    }


    /**
     * Discard the accumulated data.
     */   
    public void reset() {
        // Does nothing when collection is off. Otherwise the order is stop, clear, restart, so
        // both recorders start again empty.
        if (collectStatistics) {
            responseMaxTime = INVALID_VALUE;
            responseMinTime = INVALID_VALUE;
            responseAveTime = INVALID_DOUBLE_VALUE;
            responseEjbMaxTime = INVALID_VALUE;
            responseEjbMinTime = INVALID_VALUE;
            responseEjbAveTime = INVALID_DOUBLE_VALUE;
            methodCallCount = INVALID_INT_VALUE;
            // stop event recorders
            eveRecRes.stop();
            eveRecEjb.stop();
            // discard recorders' records
            eveRecRes.clearRecords();
            eveRecEjb.clearRecords();
            // restart event recorders
            eveRecRes.start();
            eveRecEjb.start();
            // reset started time
            startTime = System.currentTimeMillis();
        }
    }


    /**
     * Get the MBeanName.
     */   
    public String getMBeanName() {
        return mbeanName;
    }


   /**
    * Get the instanceId(Unique) of Method for the given EnterpriseBean.
    */   
   protected long getInstanceId() {
      return instanceId;
   }
   

   /**
    * Record Response time of Method [to EventRecorder]
    *
    * @param time             time taken to complete Method
    * @param status           response code of Method (see ERE values)
    * @param request (current request of EventRecorder)
    */
    public void recordResponseTime(long time, int request, String status) {
        // Samples are dropped while collection is off or when request is negative. A failure
        // inside the recorder is logged, not passed on, though Errors still propagate because only
        // Exception is caught.
        if (collectStatistics) {
            try {
	        if (request >= 0) {
                    eveRecRes.record(time, request, status);
		}
                if (debug) SysMsgLog.println("EBMMBean:recordReponseTime:" + time + "," + request + "," + status);
            } catch (Exception e) {
                SysMsgLog.println("Exception in recording Component Response time:"+e);
                ExceptionLog.putStackTraceLog(e);
            }
        }
    }
    

   /**
    * Record method [to EventRecorder]
    *
    * @param time             time taken to complete Method
    * @param status           response code of Method (see ERE values)
    * @param request (current request of EventRecorder)
    */
    public void recordEjbMethodTime(long time, int request, String status) {
        // Like recordResponseTime but feeds eveRecEjb, and it catches Throwable, so nothing thrown
        // by the recorder reaches the caller.
        if (collectStatistics) {
            try {
		if (request >= 0) {
                    eveRecEjb.record(time, request, status);
		}
                if (debug) SysMsgLog.println("EBMMBean:recordEjbMethodTime:" + time + "," + request + "," + status);
            } catch (Throwable t) {
                SysMsgLog.println("Exception in recording Component EjbMethod time:"+t);
                ExceptionLog.putStackTraceLog(t);
            }
        }
    }


    /**
     * Prints all properties of this instance.
     */   
    public void printAll() {
        // Goes through the getters, so when collection is on it refreshes the cached average and
        // count fields as a side effect.
        SysMsgLog.println(this.getClass() + ":\n\t" + 
                          "MBeanName=" + mbeanName + "\n\t" + 
                          "name=" + name + "\n\t" +
                          "responseMaxTime=" + getResponseMaxTime() + "\n\t" + 
                          "responseMinTime=" + getResponseMinTime() + "\n\t" + 
                          "responseAveTime=" + getResponseAveTime() + "\n\t" + 
                          "responseEjbMaxTime=" + getResponseEjbMaxTime() + "\n\t" +           
                          "responseEjbMinTime=" + getResponseEjbMinTime() + "\n\t" + 
                          "responseEjbAveTime=" + getResponseEjbAveTime() + "\n\t" +
                          "methodCallCount=" + getMethodCallCount() + "\n\t" +
                          "collectStatistics=" + getCollectStatistics() + "\n\t" +
                          "startTime=" + getStartTime() + "\n\t" +
                          "samplingTime=" + getSamplingTime());
    }


    /**
     * Stringify each property of this instance (the representative class: StringBuffer).
     */   
    public String stringify() {
        // Comma-separated form of the same properties as printAll, with the same getter side
        // effects.
        StringBuffer sb = new StringBuffer(SB_SIZE);
        sb.append(this.getClass());
        sb.append(",MBeanName=").append(mbeanName);
        sb.append(",name=").append(name);
        sb.append(",responseMaxTime=").append(getResponseMaxTime());
        sb.append(",responseMinTime=").append(getResponseMinTime());
        sb.append(",responseAveTime=").append(getResponseAveTime());
        sb.append(",responseEjbMaxTime=").append(getResponseEjbMaxTime());
        sb.append(",responseEjbMinTime=").append(getResponseEjbMinTime());
        sb.append(",responseEjbAveTime=").append(getResponseEjbAveTime());
        sb.append(",methodCallCount=").append(getMethodCallCount());
        sb.append(",collectStatistics=").append(getCollectStatistics());
        sb.append(",startTime=").append(getStartTime());
        sb.append(",samplingTime=").append(getSamplingTime());
        
        return sb.toString();
    }


    /**
     * Only logs in debug mode; the recorders are not stopped here.
     */
    protected void finalize() {
        if (debug) {
            SysMsgLog.println(this.getClass() + ":" + "finalize");
        }
    }
    
}
