/*
 * Declares the read-only request statistics a management client reads: service and failure counts,
 * response time and output size extremes, averages and peaks, and the sampling time.
 */
package com.elbelio.software.web.mbean;

/**
 * Wrapper interface for RequestStatisticsView.
 * Management application SHOULD use this interface.
 *
 */
public interface RequestStatisticsViewMBean {

    public long getServiceCount();

    public long getServiceFailedCount();

    public long getServiceMaxTime();

    public long getServiceMinTime();

    public double getServiceAveTime();

    public long getServicePeak();

    public long getServiceOutputDataSizeMax();

    public long getServiceOutputDataSizeMin();

    public double getServiceOutputDataSizeAve();

    public long getServiceOutputDataSizePeak();

    public int getSamplingTime();

}
