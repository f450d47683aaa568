/*
 * Callback through which an implementer receives the latest active session count.
 */
package com.elbelio.software.web.session;

public interface SessionStatisticsListener {
    void notifyActiveSessionCount(long activeSessionCount);
}
