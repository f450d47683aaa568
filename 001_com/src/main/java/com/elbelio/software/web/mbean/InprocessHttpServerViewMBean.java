/*
 * Declares the read-only attributes a management client reads from InprocessHttpServerView, on top
 * of those of ConnectorViewMBean. Every member is a getter, so the interface offers no setters or
 * operations. The attributes come in families: threads, pooled threads, connections, persistent
 * connections, requests handled per persistent connection, request waiting time, and waiting
 * requests.
 */
package com.elbelio.software.web.mbean;

/**
 * Wrapper interface for InprocessHttpServerView.
 * Management application SHOULD use this interface.
 *
 */
public interface InprocessHttpServerViewMBean
    extends ConnectorViewMBean {

    /**
     * Current values and bounds are int, while water marks, averages and peaks are long; each
     * family below repeats this pattern.
     */
    public int getThreadCount();

    public int getThreadCountUpperBound();

    public int getThreadCountLowerBound();

    public long getThreadCountHighWaterMark();

    public long getThreadCountLowWaterMark();

    public long getThreadCountAverage();

    public long getThreadCountPeak();

    public int getActiveThreadCount();

    public int getPoolingThreadCount();

    public int getPoolingThreadCountUpperBound();

    public int getPoolingThreadCountLowerBound();

    public long getPoolingThreadCountHighWaterMark();

    public long getPoolingThreadCountLowWaterMark();

    public long getPoolingThreadCountAverage();

    public long getPoolingThreadCountPeak();

    public int getConnectionCount();

    public int getConnectionCountUpperBound();

    public long getConnectionCountHighWaterMark();

    public long getConnectionCountLowWaterMark();

    public long getConnectionCountAverage();

    public long getConnectionCountPeak();

    public int getPersistentConnectionCount();

    public int getPersistentConnectionCountUpperBound();

    public long getPersistentConnectionCountHighWaterMark();

    public long getPersistentConnectionCountLowWaterMark();

    public long getPersistentConnectionCountAverage();

    public long getPersistentConnectionCountPeak();

    /**
     * Requests handled per persistent connection use Max/Min/Ave/Peak names with a double average,
     * like the service statistics in RequestStatisticsViewMBean.
     */
    public int getPersistentConnectionProcessedRequestCountUpperBound();

    public long getPersistentConnectionProcessedRequestCountMax();

    public long getPersistentConnectionProcessedRequestCountMin();

    public double getPersistentConnectionProcessedRequestCountAve();

    public long getPersistentConnectionProcessedRequestCountPeak();

    /**
     * Waiting time follows the same pattern, but its upper bound is long rather than int.
     */
    public long getPersistentConnectionRequestWaitingTimeUpperBound();

    public long getPersistentConnectionRequestWaitingTimeMaxTime();

    public long getPersistentConnectionRequestWaitingTimeMinTime();

    public double getPersistentConnectionRequestWaitingTimeAveTime();

    public long getPersistentConnectionRequestWaitingTimePeak();

    public int getWaitingRequestCount();

    public long getWaitingRequestCountHighWaterMark();

    public long getWaitingRequestCountLowWaterMark();

    public long getWaitingRequestCountAverage();

    public long getWaitingRequestCountPeak();

    /**
     * Rejections expose a single value with no bound, mark or average.
     */
    public long getRejectionRequestCount();

}
