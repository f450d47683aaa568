/*
 * Receives active, waiting and overflow request counts reported for a thread control group.
 */
package com.elbelio.software.web.tcg;

public interface TCGStatisticsListener {
    void notifyActiveThreadCount(long count);

    void incrementOverflowRequestCount();

    void notifyOverflowRequestCount(long count);

    void notifyWaitingRequestCount(long count);
}
