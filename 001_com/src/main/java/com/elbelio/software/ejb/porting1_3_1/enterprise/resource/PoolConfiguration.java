/*
 * Declares the settings of a connection pool as getter and setter pairs: pool sizes, validation,
 * retry, sweeper, connection timeout, watch options, request queue, adjustment interval, warmup
 * and network failure timeout. Besides these properties, an implementation answers isValid, resets
 * its properties for a named cluster-pool instance, and marks the pool invalid through
 * invalidPool.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

public interface PoolConfiguration {

    void setMinPoolSize(int minPoolSize);
    int getMinPoolSize();

    void setMaxPoolSize(int maxPoolSize);
    int getMaxPoolSize();

    void setValidationType(int validationType);
    int getValidationType();

    void setValidationInterval(int validationInterval);
    int getValidationInterval();

    void setRetryCount(int retryCount);
    int getRetryCount();

    void setRetryInterval(int retryInterval);
    int getRetryInterval();

    void setSweeperInterval(int sweeperInterval);
    int getSweeperInterval();

    void setConnectionTimeout(int connectionTimeout);
    int getConnectionTimeout();

    void setWatchEnabled(boolean watchEnabled);
    boolean getWatchEnabled();

    void setWatchInterval(int watchInterval);
    int getWatchInterval();

    void setWatchThreshold(int watchThreshold);
    int getWatchThreshold();

    void setWatchWriteFileEnabled(boolean watchWriteFileEnabled);
    boolean getWatchWriteFileEnabled();

    /**
     * A single check over the whole configuration, separate from the per-property setters.
     */
    boolean isValid();


    boolean getRequestQueueEnable();

    void setRequestQueueEnable(boolean requestQueueEnable);

    int getRequestQueueTimeout();

    void setRequestQueueTimeout(int requestQueueTimeout);

    int getConnectionPoolAdjustmentInterval();

    void setConnectionPoolAdjustmentInterval(int connectionPoolAdjustmentInterval);

    boolean getWarmupEnabled();

    void setWarmupEnabled(boolean warmupEnabled);

    boolean getNetworkFailureTimeoutEnabled();
    
    void setNetworkFailureTimeoutEnabled(boolean networkFailureTimeoutEnabled);

    /**
     * Takes the cluster-pool instance name whose properties are to be reset.
     */
    void resetConfigurationPropertiesForClusterPool(String instanceName);

    void invalidPool();
}
