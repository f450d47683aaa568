package com.elbelio.software.ejb.mbean;

import com.prirelia.mngsvr.hmx.mgmt.util.EventRecorder;
import com.prirelia.mngsvr.hmx.util.MBeanNameUtil;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;

import java.util.List;

/**
 * The actual implement of Message Driven bean MBean.
 *
 */
public class CollMessageDrivenBean extends CollEnterpriseBean
        implements CollMessageDrivenBeanMBean, MBeanMessageBeanRecorder {

    /**
     * Both fields refer to the same object and are null in the dummy instance, so methods that use
     * mdbean throw there.
     */
    private TargetMessageDrivenBean mdbean = null;
    private TargetEnterpriseBean bean = null;

    /**
     * To create a dummy instance of message driven bean MBean with no argument.
     */
    public CollMessageDrivenBean() {

        /* initialize MBean's variables for Dummy instance */
        transactionType      = "dummy transactionType";
        destinationType = "dummy destinationType";
        poolUpperBound            = 999L;
        poolLowerBound               = 999L;
        currentSessionCount    = 999L;
        currentPoolSize           = 999L;

        responseEjbMaxTime   = 999L;
        responseEjbMinTime   = 999L;
        responseEjbAveTime   = 999.0;
        collectStatistics    = false;
        startTime            = 999L;
        samplingTime         = DEFAULT_CYCLE;

        // The dummy name has no instance id or operation part.
        mbeanName      = MBEAN_NAME_PREFIX;

        // Interval per recorder slot in milliseconds; a 10 s sampling time over 10 cycles gives
        // 1000 ms.
        long refTime = (samplingTime * 1000) / DEFAULT_CYCLE;
        eveRecEjb = new EventRecorder(refTime, DEFAULT_CYCLE);
    }


    /**
     * Instantiates a new MDBean MBean.
     *
     * @param	aBean	The actual Messagedrivenbean instance that this
     * 			MBean collects information from.
     */
    public CollMessageDrivenBean(TargetMessageDrivenBean aBean) {
        // The superclass supplies the instance id, EJB name, and the collection settings read just
        // below.
        super(aBean);

        bean = aBean;
        this.mdbean = aBean;

        /* initialize MBean's instance variables */
        transactionType = bean.getTransactionType();
        destinationType = this.mdbean.getDestinationType();

        collectStatistics = getCollectStatistics();
        startTime         = getStartTime();
        samplingTime      = getSamplingTime();

        // The EJB name is passed through toSafeValue so that it cannot break the key=value form of
        // the MBean name.
        mbeanName = MBEAN_NAME_PREFIX + getInstanceId()
                + opNameStr
                + MBeanNameUtil.toSafeValue(getEJBName());

        long refTime = (samplingTime * 1000) / DEFAULT_CYCLE;
        eveRecEjb = new EventRecorder(refTime, DEFAULT_CYCLE);
    }


    /**
     * Used by the MessageDrivenBean instance every time an EjbMethod returnes.
     * Accumulates the time spent and computes average when needed.
     *
     * @param time	The time spent in the EjbMethod.
     * @param reqType	The identifier of the EjbMethod.
     * @param reqId	The name of the EjbMethod.
     */
    public void recordEjbMethodTime(long time,
    		int reqType, String reqId) {

        // Timings that arrive while collection is off are dropped rather than queued.
        if (collectStatistics == true) {
            try {
                // A negative request type is not recorded, but it is still logged when debugging.
                if (reqType >= 0) {
                    eveRecEjb.record(time, reqType, reqId);
                }

                if ( debug == true )
                    SysMsgLog.println("MDBMBean:recordEjbMethodTime:" + time
                    + "," + reqType + "," + reqId);
            } catch (Throwable e) {
                SysMsgLog.println(
                    "Exception in recording MDB EjbMethod time:" + e);
                ExceptionLog.putStackTraceLog( e );
                // Recording failures are logged and never reach the bean method that called this.
                ExceptionLog.putCatchTrace("Throwable", e,
                  "com.elbelio.software.ejb.mbean.CollMessageDrivenBean.recordEjbMethodTime",
                  "com/elbelio/software/ejb/mbean/CollMessageDrivenBean.java",
                  76);
            }
        }
    }

    /* for MBean Attributes */
    /**
     * The implement of transactionType.
     *
     * @return transactionType.
     * @see com.elbelio.software.ejb.mbean.CollMessageDrivenBeanMBean#getTransactionType()
     */
    public String getTransactionType() { return transactionType; }


    /**
     * The implement of destinationType.
     *
     * @return	destinationType.
     * @see com.elbelio.software.ejb.mbean.CollMessageDrivenBeanMBean#getDestinationType()
     */
    public String getDestinationType() { return destinationType; }
    


    /**
     * The as implementation of PoolUpperBound().
     *
     * @return	poolUpperBound
     * @see com.elbelio.software.ejb.mbean.CollMessageDrivenBeanMBean#getPoolUpperBound()
     */
    public long getPoolUpperBound() {

        if ( debug == true )
            SysMsgLog.println("MDBMBean:PoolUpperBound start");
        try {

             // The snapshot is read by position: 0 upper bound, 1 lower bound, 2 session count, 3
             // pool size. All four fields are refreshed only by this getter.
             List lis = mdbean.getSnapshot();
             poolUpperBound = ((Integer) lis.get(0)).longValue();
             poolLowerBound    = ((Integer) lis.get(1)).longValue();
             currentSessionCount = ((Integer) lis.get(2)).longValue();
             currentPoolSize  = ((Integer) lis.get(3)).longValue();
             if ( debug == true )
                 SysMsgLog.println("MDBMBean:PoolUpperBound List=" + lis
            + " longValue=" + ((Integer) lis.get(0)).longValue()
            + " intValue="  + ((Integer) lis.get(0)).intValue());

        } catch (Exception e) {
            // On failure the previous values are kept and returned.
            ExceptionLog.putCatchTrace("Exception", e,
    "com.elbelio.software.ejb.mbean.CollMessageDrivenBean.getPoolUpperBound",
    "com/elbelio/software/ejb/mbean/CollMessageDrivenBean.java", 105);
        }

        if ( debug == true )
            SysMsgLog.println("MDBMBean:PoolUpperBound=" + poolUpperBound);

        return poolUpperBound;
    }


    /**
     * The as implementation of PoolLowerBound().
     * @return	poolLowerBound
     */
    public long getPoolLowerBound() {
        // Returns the value cached by the last getPoolUpperBound call and does not fetch a new
        // snapshot.
        try {
            if ( debug == true )
                SysMsgLog.println("MDBMBean:PoolLowerBound=" + poolLowerBound);
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e,
    "com.elbelio.software.ejb.mbean.CollMessageDrivenBean.getPoolLowerBound",
    "com/elbelio/software/ejb/mbean/CollMessageDrivenBean.java", 120);
        }

        if ( debug == true )
            SysMsgLog.println("MDBMBean:PoolLowerBount=" + poolLowerBound);

        return poolLowerBound;
    }


    /**
     * The as implementation of CurrentSessionCount().
     *
     * @return	currentSessionCount
     * @see com.elbelio.software.ejb.mbean.CollMessageDrivenBeanMBean#getCurrentSessionCount()
     */
    public long getCurrentSessionCount() {
        // Cached value from the last getPoolUpperBound call.
        try {
            if ( debug == true )
                SysMsgLog.println("MDBMBean:CurrentSessionCount="
                		+ currentSessionCount);
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e,
"com.elbelio.software.ejb.mbean.CollMessageDrivenBean.getCurrentSessionCount",
"com/elbelio/software/ejb/mbean/CollMessageDrivenBean.java", 137);
        }

        return currentSessionCount;
    }


    /**
     * The implement of CurrentPoolSize().
     *
     * @return	currentPoolSize
     * @see com.elbelio.software.ejb.mbean.CollMessageDrivenBeanMBean#getCurrentPoolSize()
     */
    public long getCurrentPoolSize() {
        // Cached value from the last getPoolUpperBound call.
        try {
            if ( debug == true )
                SysMsgLog.println("MDBMBean:CurrentPoolSize="
                	+ currentPoolSize);
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e,
            "com.elbelio.software.ejb.mbean.CollMessageDrivenBean.getCurrentPoolSize",
            "com/elbelio/software/ejb/mbean/CollMessageDrivenBean.java", 151);
        }

        return currentPoolSize;
    }

    /**
     * The implement of getResponseEJBMaxTime.
     *
     * @return	 the Maximum EJBMethod time in this EventRecorder's Array.
     * @see com.elbelio.software.ejb.mbean.CollMessageDrivenBeanMBean#getResponseEjbMaxTime()
     */
    public long getResponseEjbMaxTime() {

        // -1 means no data: statistics are off or the recorder holds no entry.
        long maxTime = -1L;

        if (collectStatistics) {
            EventRecorder.Value val = eveRecEjb.getMaxValue();
            // A negative time marks an empty recorder entry.
            if (val.time >= 0) {
                maxTime = (long) val.value;
            }
            if (debug) {
                SysMsgLog.println("EBHMBean:responseEjbMaxTime=" + maxTime
                		+ "(ERecValue:" + val.time
                		+ "," + val.value + "," + val.request + ")");
            }
        }

        return maxTime;
    }


    /**
     * The implement of getResponseEJBMinTime.
     *
     * @return	 the Minimum EJBMethod time in this EventRecorder's Array.
     * @see com.elbelio.software.ejb.mbean.CollMessageDrivenBeanMBean#getResponseEjbMinTime()
     */
    public long getResponseEjbMinTime() {

        long minTime = -1L;

        if (collectStatistics) {
            EventRecorder.Value val = eveRecEjb.getMinValue();
            if (val.time >= 0) {
                minTime = (long) val.value;
            }
            if (debug) {
                SysMsgLog.println("EBHMBean:responseEjbMinTime=" + minTime
                		+ "(ERecValue:" + val.time
                		+ "," + val.value + "," + val.request + ")");
            }
        }

        return minTime;
    }


    /**
     * The implement of getResponseEJBAveTime.
     *
     * @return	 the EJB method's average time period in this EventRecorder's Array.
     * @see com.elbelio.software.ejb.mbean.CollMessageDrivenBeanMBean#getResponseEjbAveTime()
     */
    public double getResponseEjbAveTime(){

        // While collection is off, the last stored value is returned, which is -1 after a stop.
        if (collectStatistics) {
            responseEjbAveTime = eveRecEjb.getTimeBasedAverage();
            if ( debug == true )
                SysMsgLog.println("EBHMBean:responseEjbAveTime="
                		+ responseEjbAveTime);
        }

        return responseEjbAveTime;
    }


    /**
     * The implement of collectStatistics.
     *
     * @return	collectStatistics
     * @see com.elbelio.software.ejb.mbean.CollMessageDrivenBeanMBean#getCollectStatistics()
     */
    public boolean getCollectStatistics() { return collectStatistics; }


    /**
     * Set the collection state of this MBean to the given value.
     *
     * If the value specified is different from the current value of
     * this MBean's collection state,
     * this MBean starts collecting the information it can produce
     * if the collection state was off,
     * or stops collecting and clears the information it had collected
     * if this MBean's collection state was on.
     *
     * @param state The given value to set this MBean's collection state.
     */
    public synchronized void setCollectStatistics(boolean state) {

        // Only a real change of state acts, so repeating the same value does nothing.
        if (state == true && collectStatistics == false) {
            /* setting up to do the measurement */
            collectStatistics = state;
            // The recorder starts before the bean begins sending timings.
            eveRecEjb.start();
            mdbean.setCollectStatistics(true);
            startTime = java.lang.System.currentTimeMillis();
        } else if (state == false && collectStatistics == true) {
            collectStatistics = state;
            // The bean is told to stop before the recorder stops, so that no timing arrives at a
            // stopped recorder.
            mdbean.setCollectStatistics(false);
            eveRecEjb.stop();
            eveRecEjb.clearRecords();

            responseEjbMaxTime = INVALID_VALUE;
            responseEjbMinTime = INVALID_VALUE;
            responseEjbAveTime = INVALID_DOUBLE_VALUE;
            startTime          = INVALID_VALUE;
        }
    }


    /**
     * Retrieves the time when the EJB start to collecting information.
     *
     * @return The time when the EJB start to collecting information.
     */
    public long getStartTime() {
        long ret =  INVALID_VALUE;

        // -1 while collection is off.
        if (collectStatistics == true) ret = eveRecEjb.getStartedTime();

        return ret;
    }


    /**
     * Returns the collecting and calculating laps.
     *
     * This is the latency which information collected is averaged.
     *
     * @return The sampling time.
     */
    public int getSamplingTime() {
        return samplingTime;
    }


    /**
     * Set the laps of the rearranging of the sence information.
     *
     * The value it is set is measured in seconds.
     *
     * @param time The given value to set this MessageDrivenBeanMBean's
     * 	sampling time.
     * @exception IllegalArgumentException
     *	The "time" argument does not have the range from 1 to 2147483,
     *	inclusive.
     */
    public void setSamplingTime(int time) {
        // The upper limit of 2147483 keeps time * 1000 within int range, since 2147483 * 1000 =
        // 2147483000, which is less than Integer.MAX_VALUE.
        if (time < 1 || MAX_SAMPLING_TIME < time) {
            if (debug)
            {
                IllegalArgumentException e =
                      new IllegalArgumentException(
                    "SamplingTime value out of range.");

                SysMsgLog.println("EBCMBean:Throwing Exception " + e);
                ExceptionLog.putStackTraceLog( e );
            }
            // An invalid value is rejected and the current sampling time is kept.
            throw new IllegalArgumentException(
                    "SamplingTime value out of range.");
        } else {
            samplingTime = time;

            /* calculates reference time */
            long refTime = (samplingTime * 1000) / DEFAULT_CYCLE;

            // Example: 60 s over 10 cycles gives a 6000 ms interval.
            eveRecEjb.setInterval(refTime);
        }
    }

    /**
     * Clear information this MBean produced.
     *
     * If the current collection state of this MBean is collecting
     * the information, and then the information of
     * this MBean is reset.
     */
    public void reset() {
        // Does nothing while collection is off.
        if (collectStatistics == true) {
            responseEjbMaxTime = INVALID_VALUE;
            responseEjbMinTime = INVALID_VALUE;
            responseEjbAveTime = INVALID_DOUBLE_VALUE;
            // Stopping, clearing and restarting the recorder begins a fresh window, and its start
            // time is reset to now.
            eveRecEjb.stop();
            eveRecEjb.clearRecords();
            eveRecEjb.start();
            startTime = java.lang.System.currentTimeMillis();
        }
    }


    /**
     * Prints all the attribute values of this MBean into the system log.
     */
    @Override
    public void printAll(){
        SysMsgLog.println(this.getClass() + ":\n"
          + "\ttransactionType=" + transactionType + "\n"
          + "\tdestinationType=" + destinationType + "\n"
          + "\tpoolUpperBound=" + poolUpperBound + "\n"
          + "\tcurrentSessionCount=" + currentSessionCount + "\n"
          + "\tcurrentPoolSize=" + currentPoolSize + "\n"
          + "\tresponseEjbMaxTime=" + responseEjbMaxTime + "\n"
          + "\tresponseEjbMinTime=" + responseEjbMinTime + "\n"
          + "\tresponseEjbAveTime=" + responseEjbAveTime + "\n"
          + "\tcollectStatistics=" + collectStatistics + "\n"
          + "\tstartTime=" + startTime + "\n"
          + "\tsamplingTime=" + samplingTime + "\n\t"
          );

        super.printAll();
    }

    /* for TargetMessageDrivenBean */
    private String transactionType = null;
    private String destinationType = null;

    private long poolUpperBound                = 0;
    private long poolLowerBound                    = 0;
    private long currentSessionCount     = 0;
    private long currentPoolSize            = 0;

    private long responseEjbMaxTime   = 0;
    private long responseEjbMinTime   = 0;
    private double responseEjbAveTime  = -1;

    private boolean collectStatistics  = false;
    private long startTime             = 0;
    private int samplingTime           = 10;

    // variables for EventRecorder
    private EventRecorder eveRecEjb;

    /**
     * Message driven bean Mbean prefix name.
     */
    private static final String MBEAN_NAME_PREFIX = ":type="
        + "MessageDrivenBean,name=";

    /**
     * Message driven bean Mbean opname.
     */
    private static final String opNameStr = ",opname=";


    private final int MAX_SAMPLING_TIME = 2147483;
    private final int DEFAULT_CYCLE     = 10;
    private final long INVALID_VALUE    = -1;
    private final boolean INITIAL_COLLECT_STATISTICS = false;
    private static final boolean debug = System.getProperty(
    		"ejbserver.mbean.debug", "false").equals("true");

    /**
     * Indicates invalid double value.
     */
    private final double INVALID_DOUBLE_VALUE = -1.0;

}
