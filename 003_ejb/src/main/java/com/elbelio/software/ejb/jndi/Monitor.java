package com.elbelio.software.ejb.jndi;

/**
 * Lookup statistics of the naming contexts: how many lookups were served locally, from the
 * cache, or failed, and the time spent in them. Counting is on when the system property
 * ejbserver.jndi.monitor is "on".
 */
final class Monitor {

    /**
     * Read once, when the class loads; setting the property later has no effect.
     */
    static final boolean MONITOR =
        "on".equals(System.getProperty(Static.NAME_MONITOR, Static.VALUE_MONITOR));

    /**
     * All four counters are shared by all lookups and change only under the class lock.
     */
    private static long localHitTimes = 0;
    private static long cacheHitTimes = 0;
    private static long failureTimes = 0;
    private static long lookupTime = 0;

    private Monitor() {
    }

    /** Returns the start time of a lookup, in milliseconds. */
    static long begin() {
        return System.currentTimeMillis();
    }

    /** Adds the time since the given start time to the lookup time. */
    static synchronized void end(long startTime) {
        // startTime must come from begin(); the elapsed milliseconds are added to the total.
        lookupTime += System.currentTimeMillis() - startTime;
    }

    static synchronized void incrementLocalHitTimes() {
        localHitTimes++;
    }

    static synchronized void incrementCacheHitTimes() {
        cacheHitTimes++;
    }

    static synchronized void incrementFailureTimes() {
        failureTimes++;
    }
}
