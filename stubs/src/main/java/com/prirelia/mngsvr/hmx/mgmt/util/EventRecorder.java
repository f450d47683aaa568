/*
 * Stand-in for com.prirelia.mngsvr.hmx.mgmt.util.EventRecorder of the management server's HMX
 * API (statistics of timed events, such as response times, over a moving time window). It keeps
 * the events of the last interval x cycles milliseconds and answers their maximum, minimum and
 * average, the peak and the count since the last reset.
 */
package com.prirelia.mngsvr.hmx.mgmt.util;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Records events (time, value, request) while started.
 */
public class EventRecorder {

    /**
     * One event; time is -1 when there is none.
     */
    public static class Value {
        public final long time;
        public final double value;
        public final Object request;

        public Value(long time, double value, Object request) {
            this.time = time;
            this.value = value;
            this.request = request;
        }
    }

    private static final Value NONE = new Value(-1, 0, null);

    private long interval;

    private int cycles;

    private boolean started = false;

    private long startedTime = -1;

    private final LinkedList events = new LinkedList();

    private int countSinceReset = 0;

    private long peak = 0;

    /**
     * @param interval the sampling interval in milliseconds
     * @param cycles the number of intervals the window holds
     */
    public EventRecorder(long interval, int cycles) {
        setIntervalAndCycles(interval, cycles);
    }

    public synchronized void setInterval(long interval) {
        this.interval = interval;
    }

    public synchronized void setIntervalAndCycles(long interval, int cycles) {
        this.interval = interval;
        this.cycles = cycles;
    }

    public synchronized void start() {
        if (!started) {
            started = true;
            startedTime = System.currentTimeMillis();
        }
    }

    public synchronized void stop() {
        started = false;
    }

    public synchronized long getStartedTime() {
        return startedTime;
    }

    /**
     * Records an event, when started.
     */
    public synchronized void record(long time, double value, Object request) {
        if (!started) {
            return;
        }
        events.addLast(new Value(time, value, request));
        countSinceReset++;
        if (countSinceReset == 1 || (long) value > peak) {
            peak = (long) value;
        }
        expire(System.currentTimeMillis());
    }

    /**
     * Forgets the events, the count and the peak.
     */
    public synchronized void clearRecords() {
        events.clear();
        countSinceReset = 0;
        peak = 0;
    }

    public synchronized int getEventCountSinceReset() {
        return countSinceReset;
    }

    public synchronized long getPeakValue() {
        return peak;
    }

    public synchronized Value getMaxValue() {
        return extreme(true);
    }

    public synchronized Value getMinValue() {
        return extreme(false);
    }

    /**
     * The average value of the events in the window; 0 without events.
     */
    public synchronized double getTimeBasedAverage() {
        expire(System.currentTimeMillis());
        if (events.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (Iterator it = events.iterator(); it.hasNext();) {
            sum += ((Value) it.next()).value;
        }
        return sum / events.size();
    }

    private Value extreme(boolean max) {
        expire(System.currentTimeMillis());
        Value found = NONE;
        for (Iterator it = events.iterator(); it.hasNext();) {
            Value v = (Value) it.next();
            if (found == NONE || (max ? v.value > found.value : v.value < found.value)) {
                found = v;
            }
        }
        return found;
    }

    private void expire(long now) {
        long window = interval * cycles;
        while (!events.isEmpty() && now - ((Value) events.getFirst()).time > window) {
            events.removeFirst();
        }
    }
}
