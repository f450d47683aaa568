/*
 * Runs one expiry of an EJB timer by calling its callback proxy and acting on the returned result.
 * It reschedules an interval timer, deletes the timer, or asks the schedule manager to retry, but
 * only while the container's invocation manager is not closing or closed.
 */
package com.elbelio.software.ejb.ejb.timerservice;

import com.elbelio.software.ejb.ejb.EJBInvocationManager;
import com.elbelio.software.ejb.ejb.timerservice.callback.EJBTimeoutCallbackResult;
import com.elbelio.software.ejb.server.EJBServer;

import java.util.Date;

public final class EJBTimeoutCallbackJob implements Runnable {

    private final EJBTimer timer;

    public EJBTimeoutCallbackJob(final EJBTimer timer) {
        this.timer = timer;
    }

    public void run() {
        if (timer.getStatus() == EJBTimerStatus.NONE) {
            return;
        }

        final EJBInvocationManager invocationManager = timer.getEJBContainer().invocationManager;
        if (invocationManager.isClosed || invocationManager.isClosing) {
            return;
        }

        final EJBTimeoutCallbackResult result = timer.getCallbackProxy().callback(timer);
        final long currentTimeMillis = System.currentTimeMillis();

        // Checked again because shutdown may have begun while the callback ran.
        if (invocationManager.isClosed || invocationManager.isClosing) {
            return;
        }

        final EJBTimerScheduleManager ejbTimerScheduleManager = EJBServer.getEJBServerInstance().getEjbTimerScheduleManager();
        switch (result) {
        case RESCHEDULE:
            final long interval = ((IntervalTimerImpl) timer).getIntervalDuration();
            final long lastTimeout = calcLastTimeout(timer.getInitialExpiration(), currentTimeMillis, interval);
            // Example: initial expiration 1000, interval 500, now 2300 gives last 2000, next 2500,
            // delay 200.
            final long nextTimeout = lastTimeout + interval;
            timer.setNextTimeout(new Date(nextTimeout));
            ejbTimerScheduleManager.reschedule(timer, nextTimeout - currentTimeMillis);
            break;

        case DELETE:
            timer.delete();
            break;

        case RETRY:
            ejbTimerScheduleManager.retryschedule(timer);
            break;

        default:
            break;
        }
    }

    /**
     * Aligns to the grid of initialExpiration plus whole intervals. A zero interval returns
     * current unchanged.
     */
    private long calcLastTimeout(final long initialExpiration, final long current, final long interval) {
        final long lastTimeout;
        if (interval != 0) {
            final long diff = current - initialExpiration;
            if (diff >= 0) {
                lastTimeout = (diff / interval) * interval + initialExpiration;
            } else {
                // Java division truncates toward zero, so a negative diff steps one extra interval
                // back. Example: diff -300, interval 500 gives initialExpiration - 500.
                lastTimeout = (diff / interval - 1) * interval + initialExpiration;
            }
        } else {
            lastTimeout = current;
        }
        return lastTimeout;
    }

}
