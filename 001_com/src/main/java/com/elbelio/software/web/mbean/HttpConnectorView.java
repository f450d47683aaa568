package com.elbelio.software.web.mbean;

import com.prirelia.mngsvr.hmx.mgmt.util.LevelRecorder;

import org.apache.catalina.connector.http.HttpConnector;

/**
 * Class of Mbean for monitoring the HTTP connector.
 * 
 */
public class HttpConnectorView extends ConnectorView implements
        HttpConnectorViewMBean {

    /**
     * Thread pool size.
     */
    private LevelRecorder threadCountLR = new LevelRecorder(
            1000, 10);

    /**
     * Active thread pool size.
     */
    private LevelRecorder activeThreadCountLR = new LevelRecorder(
            1000, 10);

    /**
     * Constructor.
     * 
     * @param parentMBean The parent MBean.
     * @param httpConnector The HttpConnector instance.
     */
    public HttpConnectorView(WebContainerView parentMBean,
            HttpConnector httpConnector) {
        super(parentMBean, httpConnector);
    }

    /**
     * Set the number of active threads in the thread pool.
     */
    public void setActiveCount(int activeThreadCount) {
        activeThreadCountLR.setLevel(activeThreadCount);
    }

    /**
     * Not used by this connector.
     */
    public void setConnectionCount(int connenctionCount) {
    }

    /**
     * Not used by this connector.
     */
    public void setWaitCount(int waitReqCount) {
    }

    /**
     * Set the current thread pool size.
     */
    public void setTotalThreadCount(int totalThreadCount) {
        threadCountLR.setLevel(totalThreadCount);
    }

    /**
     * Not used by this connector.
     */
    public void setPoolingThreadCount(int poolingThreadCount) {

    }

    /**
     * Not used by this connector.
     */
    public void setPersistentConnectionCount(int persistentConnectionCount) {

    }

    /**
     * Not used by this connector.
     */
    public void setPersistentRequestWaitingTime(long time, int waitingTime,
            String uri) {

    }

    /**
     * Not used by this connector.
     */
    public void setPersistentRequestCount(long time, int requestCount,
            String uri) {

    }

    /**
     * Not used by this connector.
     */
    public void addRejectionRequestCount() {

    }

    /**
     * Startup process.
     * 
     * @see com.elbelio.software.web.mbean.ConnectorView#startup().
     */
    protected void startup() {
        // The name is set first so super.startup runs with it. Passing the current samplingTime
        // returns at the equality check in setSamplingTime, or only logs an error if the value is
        // out of range.
        initializeMBeanName("HttpConnector");
        setSamplingTime(this.samplingTime);
        super.startup();
    }

    /**
     * Shutdown process.
     * 
     * @see com.elbelio.software.web.mbean.ConnectorView#shutdown().
     */
    protected void shutdown() {
        super.shutdown();
    }

    /**
     * To start this mbean.
     * 
     * @see com.elbelio.software.web.mbean.ObjectView#startStatistics().
     */
    protected void startStatistics() {
        ((HttpConnector) this.connector).setConnectorListener(this);
        // The active-thread recorder is seeded with the connector's live value and the start time,
        // so its first interval starts from the real level rather than zero.
        activeThreadCountLR.start(((HttpConnector) this.connector)
                .getCurrentActiveThreads(), super.getStartTime());
        // The thread-count recorder is started without a seed value. Its level arrives later
        // through setTotalThreadCount.
        threadCountLR.start();
        failureCount = 0;
    }

    /**
     * To stop this mbean.
     * 
     * @see com.elbelio.software.web.mbean.ObjectView#stopStatistics().
     */
    protected void stopStatistics() {
        ((HttpConnector) this.connector).setConnectorListener(null);
        // Each recorder is stopped and started again, so it is left in a fresh running state after
        // statistics are turned off.
        activeThreadCountLR.stop();
        activeThreadCountLR.start();
        threadCountLR.stop();
        threadCountLR.start();
        failureCount = 0;
    }

    /**
     * To get the port number.
     * 
     * @see com.elbelio.software.web.mbean.ConnectorView#getPortNumber().
     */
    public int getPortNumber() {
        return ((HttpConnector) this.connector).getPort();
    }

    /**
     * To get the max limit number of requests that can be processed
     * simultaneously.
     * 
     * @see com.elbelio.software.web.mbean.ConnectorView#getBackLogUpperBound().
     */
    public int getBackLogUpperBound() {
        return ((HttpConnector) this.connector).getAcceptCount();
    }

    /**
     * To set sampling time.
     * 
     * @see com.elbelio.software.web.mbean.ConnectorView#setSamplingTime().
     */
    public void setSamplingTime(int samplingTime) {
        // Valid range is 1 to maxSamplingTime seconds. Out-of-range values are logged and ignored,
        // and the previous setting stays.
        if (samplingTime > this.maxSamplingTime || samplingTime < 1) {
            hLogger
                    .log(
                            1L,
                            "KDJE19048-E",
                            "Invalid value of sampling time is specified.(seconds) : {"
                                    + samplingTime + "}");
            return;
        }
        // An unchanged value returns before startTime and the recorder intervals are touched, so
        // repeated calls do not restart the measurement.
        if (this.samplingTime == samplingTime) {
            return;
        }
        this.samplingTime = samplingTime;
        // Interval in milliseconds is 1000 * seconds / samplingCount, using integer division. For
        // example, 60 s with 10 samples gives 6000 ms. Multiplying first keeps sub-second
        // precision.
        activeThreadCountLR.setIntervalAndCycles(
                (1000 * this.samplingTime / this.samplingCount),
                this.samplingCount);

        threadCountLR.setIntervalAndCycles(
                (1000 * this.samplingTime / this.samplingCount),
                this.samplingCount);

        // The time base restarts at the change, so averages are measured from the new interval on.
        startTime = System.currentTimeMillis();

        // The live active count is re-seeded so the new interval starts from the current level.
        activeThreadCountLR.setLevel(((HttpConnector) this.connector)
                .getCurrentActiveThreads());
    }

    /**
     * @see com.elbelio.software.web.mbean.HttpConnectorViewMBean#
     *      getThreadCountUpperBound
     *      ()
     */
    public long getThreadCountUpperBound() {
        return ((HttpConnector) this.connector).getMaxProcessors();
    }

    /**
     * @see com.elbelio.software.web.mbean.HttpConnectorViewMBean#
     *      getThreadCountLowerBound
     *      ()
     */
    public long getThreadCountLowerBound() {
        return ((HttpConnector) this.connector).getMinProcessors();
    }

    /**
     * @see com.elbelio.software.web.mbean.HttpConnectorViewMBean#getThreadCount
     *      ()
     */
    public long getThreadCount() {
        return ((HttpConnector) this.connector).getCurProcessors();
    }

    /**
     * To get the allowed maximum number of active threads.
     */
    public long getActiveThreadCountUpperBound() {
        return ((HttpConnector) this.connector).getMaxProcessors();
    }

    /**
     * To get the high water mark of the number of active threads.
     */
    public long getActiveThreadCountHighWaterMark() {
        activeThreadCountLR.getMaxLevel();
        // Returns -1 when statistics are not being collected, so an off state is not confused with
        // a zero level.
        return this.collectStatistics ? activeThreadCountLR.getMaxLevel().value
                : -1;
    }

    /**
     * To get the low water mark of the number of active threads.
     */
    public long getActiveThreadCountLowWaterMark() {
        activeThreadCountLR.getMinLevel();
        return this.collectStatistics ? activeThreadCountLR.getMinLevel().value
                : -1;
    }

    /**
     * To get the average number of active threads.
     */
    public long getActiveThreadCountAverage() {
        // The average is a fraction and is truncated toward zero by the cast, so 2.9 reports as 2.
        return this.collectStatistics ? (long) activeThreadCountLR
                .getAverageLevel() : -1;
    }

    /**
     * To get the peak delta of the number of active threads.
     */
    public long getActiveThreadCountPeak() {
        return this.collectStatistics ? (long) activeThreadCountLR
                .getPeakLevel() : -1;
    }

}
