/*
 * Stand-in for com.prirelia.mngsvr.hmx.mgmt.util.LevelRecorder of the management server's HMX
 * API (statistics of a level, such as a thread count, over a moving time window). It keeps the
 * levels set in the last interval x cycles milliseconds and answers their maximum, minimum and
 * time-weighted average, and the peak since the start.
 */
package com.prirelia.mngsvr.hmx.mgmt.util;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Records the levels set while started.
 */
public class LevelRecorder {

    /**
     * A level and the time it was set; time is -1 when there is none.
     */
    public static class Value {
        public final long time;
        public final long value;

        public Value(long time, long value) {
            this.time = time;
            this.value = value;
        }
    }

    private long interval;

    private int cycles;

    private boolean started = false;

    private long startedTime = -1;

    private final LinkedList levels = new LinkedList();

    private long peak = 0;

    /**
     * @param interval the sampling interval in milliseconds
     * @param cycles the number of intervals the window holds
     */
    public LevelRecorder(long interval, int cycles) {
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
            peak = 0;
        }
    }

    /**
     * Starts at the time given, with the level given as the first level.
     */
    public synchronized void start(long level, long time) {
        started = true;
        startedTime = time;
        peak = level;
        levels.clear();
        levels.addLast(new Value(time, level));
    }

    public synchronized void stop() {
        started = false;
    }

    public synchronized long getStartedTime() {
        return startedTime;
    }

    /**
     * Sets the current level, when started.
     */
    public synchronized void setLevel(long level) {
        if (!started) {
            return;
        }
        long now = System.currentTimeMillis();
        levels.addLast(new Value(now, level));
        if (level > peak) {
            peak = level;
        }
        expire(now);
    }

    public synchronized long getPeakLevel() {
        return peak;
    }

    public synchronized Value getMaxLevel() {
        return extreme(true);
    }

    public synchronized Value getMinLevel() {
        return extreme(false);
    }

    /**
     * The average of the levels in the window, each weighted by the time it held; the last level
     * when it held alone, 0 without levels.
     */
    public synchronized double getAverageLevel() {
        long now = System.currentTimeMillis();
        expire(now);
        if (levels.isEmpty()) {
            return 0;
        }
        double weighted = 0;
        long total = 0;
        Value prev = null;
        for (Iterator it = levels.iterator(); it.hasNext();) {
            Value v = (Value) it.next();
            if (prev != null) {
                weighted += (double) prev.value * (v.time - prev.time);
                total += v.time - prev.time;
            }
            prev = v;
        }
        weighted += (double) prev.value * (now - prev.time);
        total += now - prev.time;
        return total == 0 ? prev.value : weighted / total;
    }

    private Value extreme(boolean max) {
        expire(System.currentTimeMillis());
        Value found = null;
        for (Iterator it = levels.iterator(); it.hasNext();) {
            Value v = (Value) it.next();
            if (found == null || (max ? v.value > found.value : v.value < found.value)) {
                found = v;
            }
        }
        return found == null ? new Value(-1, 0) : found;
    }

    /**
     * Drops the levels older than the window, but keeps the last one set before it: it still
     * holds.
     */
    private void expire(long now) {
        long window = interval * cycles;
        while (levels.size() > 1 && now - ((Value) levels.get(1)).time > window) {
            levels.removeFirst();
        }
    }
}
