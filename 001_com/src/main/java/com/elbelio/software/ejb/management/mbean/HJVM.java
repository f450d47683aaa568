/*
 * Publishes JVM heap, garbage collection, loaded class and thread statistics as a managed object
 * by sampling the platform MXBeans. When statistics are available, the constructor builds six
 * statistic objects from the names that MBeanResource lists for HJVMStats. It can also attach a
 * listener that reacts to the full collection count against a configured threshold. preRegister
 * adds a monitor task to the shared MonitorTimer, whose monitor() calls recordMetrics; a failed
 * registration or postDeregister removes it again. getStats and resetStats share the instance lock
 * with recordMetrics, so a snapshot is never taken while a sample is being written.
 */
package com.elbelio.software.ejb.management.mbean;

import com.elbelio.software.ejb.management.StatisticsProvider;
import com.elbelio.software.ejb.management.mbean.util.AbstractCountThresholdListener;
import com.elbelio.software.ejb.management.mbean.util.J2EEManagedObjectMBeanAdapter;
import com.elbelio.software.ejb.management.mbean.util.MonitorTask;
import com.elbelio.software.ejb.management.mbean.util.MonitorTimer;
import com.elbelio.software.ejb.management.stats.HJVMStats;
import com.elbelio.software.ejb.management.stats.statistics.BoundedRangeStatisticImpl;
import com.elbelio.software.ejb.management.stats.statistics.CountStatisticImpl;
import com.elbelio.software.ejb.management.stats.statistics.RangeStatisticImpl;
import com.elbelio.software.ejb.management.stats.statistics.StatisticImpl;
import com.elbelio.software.ejb.management.util.LogUtil;
import com.elbelio.software.ejb.management.util.Logger;
import com.elbelio.software.ejb.management.util.MBeanResource;
import com.elbelio.software.ejb.management.util.prop.PropUtil;

import java.lang.management.ClassLoadingMXBean;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.j2ee.statistics.Stats;

public class HJVM extends J2EEManagedObjectMBeanAdapter
    implements StatisticsProvider {

    private static Logger LOG = LogUtil.getLogger();

    /**
     * Key under which MBeanResource supplies the statistic names and creates the statistic
     * objects, and the type the snapshot in getStats is built as.
     */
    public static final String STATS_NAME = HJVMStats.class.getSimpleName();

    /**
     * Stays null unless the enabled property for the full collection count is true, so every start
     * and stop call below checks it first.
     */
    private FullGCListener m_fullGCListener;

    /**
     * Only supplies the reaction to a crossed threshold; the counting and timing come from
     * AbstractCountThresholdListener.
     */
    private class FullGCListener extends AbstractCountThresholdListener {

        FullGCListener(long monitorInterval, long threshold, long firstOccurred) {
            super(monitorInterval, threshold, firstOccurred);
        }

        public void thresholdOccurred(long count, long firstOccurred, long threshold, long monitorInterval) {
            // monitorInterval is held in milliseconds (createFullGCListener multiplies by 1000),
            // so it is divided back to seconds for the message, e.g. 600000 gives 600.
            LOG.msgErr("KDJE53850-W", count, threshold, firstOccurred, monitorInterval / 1000);
        }
    }

    private static final MemoryMXBean m_memoryMx = ManagementFactory
        .getMemoryMXBean();
    /**
     * Matched exactly against GarbageCollectorMXBean.getName(); under a collector set that reports
     * other names, the static fields below stay null.
     */
    private static final String MXBEAN_GC_COPY = "Copy";
    private static final String MXBEAN_GC_FULL = "MarkSweepCompact";
    /**
     * Static and shared by every instance; assigned at most once per matching bean in the static
     * initializer and read by recordMetrics.
     */
    private static GarbageCollectorMXBean m_copyGCMx = null;
    private static GarbageCollectorMXBean m_fullGCMx = null;
    private static final ClassLoadingMXBean m_loadingMx = ManagementFactory
        .getClassLoadingMXBean();
    private static final ThreadMXBean m_threadMx = ManagementFactory
        .getThreadMXBean();

    static {
        // Runs once at class load; if two beans reported the same name, the later one in the list
        // would win.
        java.util.List<GarbageCollectorMXBean> mxList = ManagementFactory
            .getGarbageCollectorMXBeans();
        for (GarbageCollectorMXBean igcmx : mxList) {
            if (MXBEAN_GC_COPY.equals(igcmx.getName())) {
                m_copyGCMx = igcmx;
            } else if (MXBEAN_GC_FULL.equals(igcmx.getName())) {
                m_fullGCMx = igcmx;
            }
        }

        // A missing collector is only logged; recordMetrics then skips that count, which keeps
        // whatever value it had after reset.
        if (m_copyGCMx == null) {
            LOG.msgErr("KDJE53812-E", "MXBean is not found. name=Copy");
        }

        if (m_fullGCMx == null) {
            LOG.msgErr("KDJE53812-E", "MXBean is not found. name=MarkSweepCompact");
        }
    }

    /**
     * These six are created only when isStatsAvailable() is true at construction and stay null
     * otherwise; recordMetrics runs only from paths that checked availability first.
     */
    private BoundedRangeStatisticImpl m_heapSize;
    private CountStatisticImpl m_copyGCCount;
    private CountStatisticImpl m_fullGCCount;
    private RangeStatisticImpl m_loadedClassCount;
    private RangeStatisticImpl m_threadCount;
    private RangeStatisticImpl m_threadBlockedCount;

    /**
     * Timer callback; each tick takes one full sample through recordMetrics.
     */
    private class MXBeanMonitorTask implements MonitorTask {
        /**
         * @see com.elbelio.software.ejb.management.mbean.util.MonitorTask#monitor()
         */
        public void monitor() {
            recordMetrics();
        }
    }

    /**
     * Kept so the exact instance added to MonitorTimer can later be removed.
     */
    private MonitorTask m_task;

    public HJVM()
        throws MBeanException {

        if (LOG.isMntDbg()) {
            LOG.traceFB("StatsAvailable=" + isStatsAvailable());
        }

        if (isStatsAvailable()) {

            // Names are used by position (0 heap, 1 copy collections, 2 full collections, 3 loaded
            // classes, 4 threads, 5 blocked threads), and each cast depends on that position
            // yielding the matching statistic type.
            String[] stats = MBeanResource.getStatisticNames(STATS_NAME);

            m_heapSize = (BoundedRangeStatisticImpl) MBeanResource
                .createStatisticImpl(STATS_NAME, stats[0]);

            // Heap bounds are fixed once from the initial and maximum sizes; MemoryUsage reports
            // -1 for either when it is undefined.
            MemoryUsage mu = m_memoryMx.getHeapMemoryUsage();
            m_heapSize.setLowerBound(mu.getInit());
            m_heapSize.setUpperBound(mu.getMax());

            m_copyGCCount = (CountStatisticImpl) MBeanResource
                .createStatisticImpl(STATS_NAME, stats[1]);

            m_fullGCCount = (CountStatisticImpl) MBeanResource
                .createStatisticImpl(STATS_NAME, stats[2]);

            m_loadedClassCount = (RangeStatisticImpl) MBeanResource
                .createStatisticImpl(STATS_NAME, stats[3]);

            m_threadCount = (RangeStatisticImpl) MBeanResource
                .createStatisticImpl(STATS_NAME, stats[4]);

            m_threadBlockedCount = (RangeStatisticImpl) MBeanResource
                .createStatisticImpl(STATS_NAME, stats[5]);

            // The key is built from the J2EE type and the statistic name, as
            // ejbserver.management.<type>.stats_monitor.<name>.enabled, and defaults to true. The
            // listener is only created here; it is started in preRegister.
            if (PropUtil.getBoolProperty(String.format("ejbserver.management.%s.stats_monitor.%s.enabled", getJ2eeType(), m_fullGCCount.getName()), true).getValue()) {
                m_fullGCListener = createFullGCListener(getJ2eeType(), m_fullGCCount.getName());
                m_fullGCCount.setThresholdListener(m_fullGCListener);
            }
            // Gives all six statistics one common start time before any sample is recorded.
            resetStats();
        }

        if (LOG.isMntDbg()) {
            LOG.traceFE("");
        }
    }

    /**
     * Reads three properties under the same key prefix: interval in seconds (default 600),
     * threshold (default 10) and offset (default 0), with the limits passed to PropUtil as shown.
     */
    private FullGCListener createFullGCListener(final String statType, final String statName) {
        // Multiplying by 1000L widens to long, so even Integer.MAX_VALUE seconds does not overflow
        // int arithmetic; the default 600 becomes 600000 ms.
        long monitorInterval = PropUtil.getIntProperty(String.format(
            "ejbserver.management.%s.stats_monitor.%s.interval",
            getJ2eeType(), m_fullGCCount.getName()), 600, 1, Integer.MAX_VALUE).getValue() * 1000L;

        long threshold = PropUtil.getIntProperty(String.format(
            "ejbserver.management.%s.stats_monitor.%s.threshold",
            getJ2eeType(), m_fullGCCount.getName()), 10, 1, Integer.MAX_VALUE).getValue();

        long firstOccurred = PropUtil.getIntProperty(String.format(
           "ejbserver.management.%s.stats_monitor.%s.offset",
           getJ2eeType(), m_fullGCCount.getName()), 0, 0, Integer.MAX_VALUE).getValue();

        return new FullGCListener(monitorInterval, threshold, firstOccurred);
    }

    /**
     * Synchronized with getStats and resetStats so one sample is written as a whole. Heap use goes
     * into a bounded range. Collection counts are the MXBean totals since JVM start, written as
     * they are.
     */
    private synchronized void recordMetrics() {
        m_heapSize.record(m_memoryMx.getHeapMemoryUsage().getUsed());

        if (m_copyGCMx != null) {
            m_copyGCCount.setCount(m_copyGCMx.getCollectionCount());
        }
        if (m_fullGCMx != null) {
            m_fullGCCount.setCount(m_fullGCMx.getCollectionCount());
        }

        m_loadedClassCount.record(m_loadingMx.getLoadedClassCount());

        m_threadCount.record(m_threadMx.getThreadCount());
        int blocked = 0;
        // The ID list is a snapshot; a thread that ends before getThreadInfo is called yields
        // null, which the check below skips.
        for (long id : m_threadMx.getAllThreadIds()) {
            // ThreadMXBean.getThreadInfo rejects IDs that are not positive, so only IDs above zero
            // are queried.
            if (0 < id) {
                ThreadInfo ti = m_threadMx.getThreadInfo(id);

                if ((ti != null) && (ti.getThreadState() == Thread.State.BLOCKED)) {
                    ++blocked;
                }
            }
        }
        // Example: 40 live threads of which 3 are in BLOCKED state records 3.
        m_threadBlockedCount.record(blocked);
    }

    /**
     * Overrides MBeanRegistration.preRegister()
     */
    @Override
    public ObjectName preRegister(MBeanServer server, ObjectName name)
        throws Exception {

        // The task is added and a first sample is taken before delegating, so the statistics hold
        // values at registration instead of waiting for the first timer tick.
        if (isStatsAvailable()) {
            m_task = new MXBeanMonitorTask();

            MonitorTimer mt = MonitorTimer.getInstance();
            mt.addTask(m_task);

            if(m_fullGCListener != null) {
                m_fullGCListener.start();
            }

            recordMetrics();
        }

        return super.preRegister(server, name);
    }

    /**
     * Overrides MBeanRegistration.postRegister()
     */
    @Override
    public void postRegister(Boolean registrationDone) {
        // A failed registration undoes what preRegister set up, so the timer stops sampling an
        // object that never became visible.
        if (!registrationDone.booleanValue()) {
            if (isStatsAvailable()) {
                MonitorTimer.getInstance().removeTask(m_task);

                if(m_fullGCListener != null) {
                    m_fullGCListener.stop();
                }
            }
        }

        super.postRegister(registrationDone);
    }

    /**
     * Overrides MBeanRegistration.postDeregister()
     */
    @Override
    public void postDeregister() {
        // Stops sampling once the object is removed from the server; the listener is stopped only
        // if one was created.
        MonitorTimer.getInstance().removeTask(m_task);

        if(m_fullGCListener != null) {
            m_fullGCListener.stop();
        }

        super.postDeregister();
    }

    /**
     * @see com.elbelio.software.ejb.management.StatisticsProvider#getStats()
     */
    public synchronized Stats getStats() {

        if (LOG.isMntDbg()) {
            LOG.traceFB("isStatsAvailable=" + isStatsAvailable());
        }

        if (!isStatsAvailable()) {
            if (LOG.isMntDbg()) {
                LOG.traceFE("null return");
            }
            return null;
        }

        // Copies are passed in the same order as the names were read in the constructor, heap
        // first and blocked threads last.
        HJVMStats stats = new HJVMStats(
            new StatisticImpl[] { m_heapSize.copy(), m_copyGCCount.copy(),
                m_fullGCCount.copy(), m_loadedClassCount.copy(),
                m_threadCount.copy(), m_threadBlockedCount.copy() });

        return LOG.trcFE(stats);
    }

    /**
     * @see com.elbelio.software.ejb.management.StatisticsProvider#resetStats()
     */
    public synchronized void resetStats() {

        if (LOG.isMntDbg()) {
            LOG.traceFB("isStatsAvailable=" + isStatsAvailable());
        }

        if (!isStatsAvailable()) {
            if (LOG.isMntDbg()) {
                LOG.traceFE("do nothing");
            }
            return;
        }

        // One timestamp for all six statistics, so they share the same reset time.
        long reset = System.currentTimeMillis();

        m_heapSize.reset(reset);
        m_copyGCCount.reset(reset);
        m_fullGCCount.reset(reset);
        m_loadedClassCount.reset(reset);
        m_threadCount.reset(reset);
        m_threadBlockedCount.reset(reset);

        if (LOG.isMntDbg()) {
            LOG.traceFE("");
        }
    }

    /**
     * @see com.elbelio.software.ejb.management.StatisticsProvider#setStatsLevel(java.lang.String,
     *      int)
     */
    public synchronized void setStatsLevel(String parentKey, int statsLevel) {
        if (LOG.isMntDbg()) {
            LOG.traceFB("");
        }

        // Does not have child statistic.

        if (LOG.isMntDbg()) {
            LOG.traceFE("");
        }
    }

    public String getJavaVersion() {
        if (LOG.isMntDbg()) {
            LOG.traceFB("");
        }

        return LOG.trcFE(System.getProperty("java.version"));
    }

    public String getJavaVendor() {
        if (LOG.isMntDbg()) {
            LOG.traceFB("");
        }

        return LOG.trcFE(System.getProperty("java.vendor"));
    }

    public String getNode() {
        if (LOG.isMntDbg()) {
            LOG.traceFB("");
        }

        // Resolution of the local host can fail; the exception is traced only in debug mode and
        // the node name is returned as null.
        InetAddress a = null;
        try {
            a = InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
            if (LOG.isMntDbg()) {
                LOG.traceCE(e);
            }
        }

        return LOG.trcFE(a == null ? null : a.getCanonicalHostName());
    }
}
