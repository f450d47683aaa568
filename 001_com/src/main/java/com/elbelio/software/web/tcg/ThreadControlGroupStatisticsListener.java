/*
 * Statistics sink that ThreadControlGroup notifies about queue length and overflow.
 */
package com.elbelio.software.web.tcg;

public interface ThreadControlGroupStatisticsListener {

    public void setActiveThreadCount(int count);

    public void calledOverflowRequest();

    public void incrementOverflowRequesCount(int count);

    public void setWaitingRequestCount(int count);
}
