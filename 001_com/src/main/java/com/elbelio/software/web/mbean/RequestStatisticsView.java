package com.elbelio.software.web.mbean;

import com.prirelia.mngsvr.hmx.mgmt.util.EventRecorder;
import com.prirelia.mngsvr.hmx.util.MBeanNameUtil;
import com.elbelio.software.was.logger.Logger;

/**
 * Abstract class of various MBean classes to collect request statistics data
 *
 */
public abstract class RequestStatisticsView
    implements RequestStatisticsViewMBean {

    /** Domain name prefix for MBean. */
    private static final String DEFAULT_DOMAIN_NAME = "com.prirelia.web";

    /**
     * Default sampling time in seconds; with 10 cycles this gives a 1000 ms interval per cycle.
     */
    private static final int DEFAULT_SAMPLING_TIME  = 10;

    private static final int DEFAULT_SAMPLING_INTERVAL = 1000;

    private static final int DEFAULT_SAMPLING_COUNT  = 10;

    /**
     * Returned by the getters when no value has been recorded or statistics are not collected.
     */
    protected static final int INVALID_VALUE = -1;

    /** Logger. */
    protected static Logger hLogger = Logger.getLogger("WebContainer");

    /** Flag whether the domain name is prefixed to MBean names. */
    protected static boolean jmxMode = false;


    // Wrapper object for MBeanServer
    protected MBeanServerWrapper serverWrapper = null;

    // MBean object which this has a relation
    protected RequestStatisticsView parentMBean = null;

    // Unique name of this MBean
    protected String mbeanName;


    // ID counter
    private static long instanceIdCnt = 0;

    // Domain name to use
    private String domainName = DEFAULT_DOMAIN_NAME;

    // Number of failed service requests
    protected long failureCount = 0;

    // Time when counting is started
    protected long startTime;

    // Debug flag
    protected static boolean debug =
        Boolean.getBoolean("webserver.manager.agent.debug");


    // Statistics data collector for service time which records
    // maximum value, minimum value, and time-based average value.
    private EventRecorder serviceER =
        new EventRecorder(DEFAULT_SAMPLING_INTERVAL, DEFAULT_SAMPLING_COUNT);

    // Statistics data collector for output data size which records
    // maximum value, minimum value, and time-based average value.
    private EventRecorder serviceOutputER =
        new EventRecorder(DEFAULT_SAMPLING_INTERVAL, DEFAULT_SAMPLING_COUNT);

    // Interval time for sampling in seconds.
    protected int samplingTime = DEFAULT_SAMPLING_TIME;

    // Count of sampling time.
    protected int samplingCount = DEFAULT_SAMPLING_COUNT;

    // Interval time for sampling in millisecond.
    protected int samplingInterval = DEFAULT_SAMPLING_INTERVAL;

    // Upper limit of the sampling time in seconds.
    protected int maxSamplingTime = 2147483 * samplingCount;

    // Lower limit of the sampling time in seconds.
    protected int minSamplingTime = 1;

    // Flag to collect statistics.
    protected boolean collectStatistics = false;

    // Flag to collect request statistics
    protected boolean collectRequestStatistics = false;


    /**
     * Constructor.
     *
     * @param parentMBean
     *            Parent MBean of this object
     */
    protected RequestStatisticsView(RequestStatisticsView parentMBean) {
        this.parentMBean = parentMBean;
        if (parentMBean != null) {
            serverWrapper = parentMBean.getServerWrapper();
        }
    }

    /**
     * Statup this MBean.
     */
    protected void startup() {

    }

    /**
     * Shut down this MBean.
     */
    protected void shutdown() {
        parentMBean = null;
    }

    /**
     * get instance id.
     *
     * @return instance id
     */
    public static final synchronized long issueInstanceId() {
        // Synchronized so that each instance gets a distinct id for its MBean name, even when
        // created on several threads.
        return instanceIdCnt++;
    }


    /**
     * get server wrapper.
     *
     * @return server wrapper
     */
    public MBeanServerWrapper getServerWrapper() {
        return serverWrapper;
    }

    /**
     * get parent MBean.
     *
     * @return parent MBean
     */
    public RequestStatisticsView getParentMBean() {
        return parentMBean;
    }

    /**
     * Get unique name of this MBean.
     *
     * @return mbean name
     */
    protected String getMBeanName() {
        return mbeanName;
    }

    /**
     * Initializes the MBean name from the given type.
     *
     * @param type
     */
    protected void initializeMBeanName(String type) {
        initializeMBeanName(type, null);
    }

    /**
     * Initializes the MBean name from the given type and optional name.
     *
     * @param type
     * @param optionName
     */
    protected void initializeMBeanName(String type, String optionName) {
        // Builds a name such as ":type=Servlet,name=3,opname=x", with the domain prefixed only
        // when jmxMode is set; optionName is passed through MBeanNameUtil.toSafeValue first.
        StringBuffer buff = new StringBuffer(128);
        if (jmxMode) {
            buff.append(domainName);
        }
        buff.append(":type=")
           .append(type)
           .append(",name=")
           .append(issueInstanceId());

        if (optionName != null) {
            buff.append(",opname=").append(MBeanNameUtil.toSafeValue(optionName));
        }

        mbeanName = buff.toString();
    }


    /**
     * Report values of service request to this MBean.
     *
     * @param url
     *            request url
     * @param timestamp
     *            timestamp of event
     * @param response
     *            response time
     * @param outputDataLength
     *            output data size
     * @param failure
     */
    protected synchronized void reportRequestValues(
        String url, long timestamp, int response, int outputDataLength, boolean failure) {
        // Both recorders take the same timestamp and url, so time and size samples stay paired per
        // request.
        serviceER.record(timestamp, response, url);
        serviceOutputER.record(timestamp, outputDataLength, url);
        if (failure) { failureCount++; }
    }




    /**
     * Set the sampling time to calculate the maximum value,
     * minimum value, and average value of the measurement items.
     *
     * @param time
     *            the sampling time in seconds.
     */
    protected void setSamplingTime(int time) {
        // Accepts 1 to maxSamplingTime seconds; any other value is logged and the current setting
        // kept.
        if (time > maxSamplingTime || time < 1) {
            hLogger.log(
                1L,
                "KDJE19048-E",
                "Invalid value of sampling time is specified."
                + "(seconds) : {" + time + "}");
            return;
        }

        // If the sampling time is same as before, do nothing.
        if (samplingTime == time) { return; }

        samplingTime = time;
        // Create availability event recorders again by new sampling time.
        serviceER.setIntervalAndCycles(1000 * time / samplingCount, samplingCount);
        serviceOutputER.setIntervalAndCycles(1000 * time / samplingCount, samplingCount);

        // Changing the window restarts the start time and failure count so they match the new
        // recorders.
        startTime = System.currentTimeMillis();
        failureCount = 0;
    }

    /**
     * Stop the collection of statistics.
     */
    protected synchronized void stopStatistics() {
        // Stop then start clears the recorded values without leaving the recorders stopped.
        serviceER.stop();
        serviceER.start();
        serviceOutputER.stop();
        serviceOutputER.start();
        failureCount = 0;
    }

    /**
     * Start the collection of statistics.
     */
    protected synchronized void startStatistics() {
        serviceER.start();
        serviceOutputER.start();
        failureCount = 0;
    }

    /**
     * Reset the statistics of this MBean.
     */
    protected void resetStatistics() {
        stopStatistics();
        startStatistics();
    }

    //
    // Start of RequestStatisticsViewMBean interface implementation
    //

    /**
     *
     * @return count of service request handling
     */
    @Override
    public long getServiceCount() {
        return serviceER.getEventCountSinceReset();
    }

    /**
     *
     * @return count of service request handling failed
     */
    @Override
    public long getServiceFailedCount() {
        return failureCount;
    }

    /**
     *
     * @return maximum processing time of service request.
     */
    @Override
    public long getServiceMaxTime() {
        EventRecorder.Value val = serviceER.getMaxValue();
        // A zero time marks an empty recorder, so the getter returns INVALID_VALUE instead of a
        // meaningless value.
        return (val.time > 0) ? (long)val.value : INVALID_VALUE;
    }

    /**
     *
     * @return minimum processing time of service request.
     */
    @Override
    public long getServiceMinTime() {
        EventRecorder.Value val = serviceER.getMinValue();
        return (val.time > 0) ? (long)val.value : INVALID_VALUE;
    }

    /**
     *
     * @return average processing time of service request.
     */
    @Override
    public double getServiceAveTime() {
        // The average and peak depend only on collectStatistics, unlike max and min, which depend
        // on recorded data.
        return (collectStatistics) ? serviceER.getTimeBasedAverage() : (double)INVALID_VALUE;
    }

    /**
     *
     * @return Peak value of service time
     */
    @Override
    public long getServicePeak() {
        return (collectStatistics) ? serviceER.getPeakValue() : (long)INVALID_VALUE;
    }

    /**
     *
     * @return maximum size of output data in KB.
     */
    @Override
    public long getServiceOutputDataSizeMax() {
        EventRecorder.Value val = serviceOutputER.getMaxValue();
        return (val.time > 0) ? (long)val.value : INVALID_VALUE;
    }

    /**
     *
     * @return minimum size of output data in KB.
     */
    @Override
    public long getServiceOutputDataSizeMin() {
        EventRecorder.Value val = serviceOutputER.getMinValue();
        return (val.time > 0) ? (long)val.value : INVALID_VALUE;
    }

    /**
     *
     * @return average size of output data in KB.
     */
    @Override
    public double getServiceOutputDataSizeAve() {
        return (collectStatistics) ? serviceOutputER.getTimeBasedAverage() : (double)INVALID_VALUE;
    }

    /**
     *
     * @return peak value of service output data size.
     */
    @Override
    public long getServiceOutputDataSizePeak() {
        return (collectStatistics) ? serviceOutputER.getPeakValue() : (long)INVALID_VALUE;
    }

    /**
     *
     * @return process time intervals in seconds for statistics measurement.
     */
    @Override
    public int getSamplingTime() {
        return samplingTime;
    }
    // End of RequestStatisticsViewMBean interface implementation

}
