/*
 * Declares the same operations as CollTransactionFullJTAMBean: timeout, active count, average
 * time, statistics switch, start time, sampling time and reset.
 */
package com.elbelio.software.ejb.mbean;

public interface CollTransactionMBean extends CollServiceMBean {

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
