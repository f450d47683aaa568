/*
 * Management interface of CollTransactionFullJTA, following the standard MBean naming pattern,
 * with its timeout, count, average, statistics switch, sampling and reset operations.
 */
package com.elbelio.software.ejb.mbean;

public interface CollTransactionFullJTAMBean extends CollServiceMBean {

    int getDefaultTransactionTimeout();

    int getActiveTransactionCount();

    double getTransactionAveTime();

    boolean getCollectStatistics();

    void setCollectStatistics(boolean arg);

    long getStartTime();

    int getSamplingTime();

    void setSamplingTime(int arg);

    void reset();

}
