/*
 * Samples the process thread count and open file descriptor count through ProcessResource and
 * publishes them as a managed object. When statistics are available, the constructor creates both
 * statistics with upper bounds taken from ProcessResource limits and resets them. preRegister adds
 * a task to the shared MonitorTimer whose monitor() calls recordMetrics and takes an immediate
 * sample. A failed registration or postDeregister removes the task again. getStats and resetStats
 * share the instance lock with recordMetrics, so a snapshot is not taken halfway through a sample.
 */
package com.elbelio.software.ejb.management.mbean;

import com.elbelio.software.ejb.management.StatisticsProvider;
import com.elbelio.software.ejb.management.mbean.util.J2EEManagedObjectMBeanAdapter;
import com.elbelio.software.ejb.management.mbean.util.MonitorTask;
import com.elbelio.software.ejb.management.mbean.util.MonitorTimer;
import com.elbelio.software.ejb.management.stats.HOSStats;
import com.elbelio.software.ejb.management.stats.statistics.BoundedRangeStatisticImpl;
import com.elbelio.software.ejb.management.util.LogUtil;
import com.elbelio.software.ejb.management.util.Logger;
import com.elbelio.software.ejb.management.util.MBeanResource;
import com.elbelio.software.ejb.util.ProcessResource;

import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.j2ee.statistics.Stats;

public class HOSResource extends J2EEManagedObjectMBeanAdapter implements
    StatisticsProvider {

    private static Logger LOG = LogUtil.getLogger();

    /**
     * Timer callback; each tick records both counts through recordMetrics.
     */
    private class OSMonitorTask implements MonitorTask {
        /**
         * @see com.elbelio.software.ejb.management.mbean.util.MonitorTask#monitor()
         */
        public void monitor() {
            recordMetrics();
        }
    }

    /**
     * Key under which MBeanResource supplies the statistic names and creates the statistic
     * objects.
     */
    public static final String STATS_NAME = HOSStats.class.getSimpleName();
    
    /**
     * Both stay null when statistics were unavailable at construction; every path that touches
     * them checks isStatsAvailable() first.
     */
    private BoundedRangeStatisticImpl m_threadCount;
    private BoundedRangeStatisticImpl m_fileDescriptorCount;

    /**
     * Kept so the same instance added to MonitorTimer can be removed on failed registration or
     * deregistration.
     */
    private MonitorTask m_task;

    public HOSResource()
        throws MBeanException {

        if (LOG.isMntDbg()) {
            LOG.traceFB("StatsAvailable=" + isStatsAvailable());
        }

        if (isStatsAvailable()) {

            // Names are used by position: 0 thread count, 1 file descriptor count.
            String[] stats = MBeanResource.getStatisticNames(STATS_NAME);

            m_threadCount = (BoundedRangeStatisticImpl) MBeanResource
                .createStatisticImpl(STATS_NAME, stats[0]);

            // The limit is read once here; a later change to the process limit is not reflected.
            // No lower bound is set.
            m_threadCount.setUpperBound(ProcessResource.getThreadMax());

            m_fileDescriptorCount = (BoundedRangeStatisticImpl) MBeanResource
                .createStatisticImpl(STATS_NAME, stats[1]);

            m_fileDescriptorCount.setUpperBound(ProcessResource
                .getFileDescriptorMax());

            // Gives both statistics a common start time before the first sample.
            resetStats();
        }

        if (LOG.isMntDbg()) {
            LOG.traceFE("");
        }
    }

    /**
     * RecordMetrics
     */
    private synchronized void recordMetrics() {

        // Both values are read and recorded under the instance lock, so a concurrent getStats sees
        // either both old or both new values.
        m_threadCount.record(ProcessResource.getThreadCount());
        m_fileDescriptorCount.record(ProcessResource.getFileDescriptorCount());
    }

    /**
     * Overrides MBeanRegistration.preRegister()
     */
    @Override
    public ObjectName preRegister(MBeanServer server, ObjectName name)
        throws Exception {

        // The task is added and one sample is recorded before delegating, so the statistics are
        // populated at registration.
        if (isStatsAvailable()) {
            m_task = new OSMonitorTask();

            MonitorTimer.getInstance().addTask(m_task);
            recordMetrics();
        }

        return super.preRegister(server, name);
    }

    /**
     * Overrides MBeanRegistration.postRegister()
     */
    @Override
    public void postRegister(Boolean registrationDone) {
        // On failed registration the task is removed, so the timer does not keep sampling an
        // unregistered object.
        if (!registrationDone.booleanValue()) {
            if (isStatsAvailable()) {
                MonitorTimer.getInstance().removeTask(m_task);
            }
        }

        super.postRegister(registrationDone);
    }

    /**
     * Overrides MBeanRegistration.postDeregister()
     */
    @Override
    public void postDeregister() {
        // Stops periodic sampling once the object leaves the server.
        MonitorTimer.getInstance().removeTask(m_task);

        super.postDeregister();
    }

    /**
     * Get OS name from system property
     *
     * @return OS name
     */
    public String getOSName() {
        // Read directly from the system property on each call, without tracing.
        return System.getProperty("os.name");
    }

    /**
     * @see com.elbelio.software.ejb.management.StatisticsProvider#getStats()
     */
    public synchronized Stats getStats() {

        if (LOG.isMntDbg()) {
            LOG.traceFB("isSA=" + isStatsAvailable());
        }

        if (!isStatsAvailable()) {
            if (LOG.isMntDbg()) {
                LOG.traceFE("null return");
            }
            return null;
        }

        // HOSStats receives the two copies as separate arguments, thread count first.
        HOSStats stats = new HOSStats(m_threadCount.copy(),
            m_fileDescriptorCount.copy());

        return LOG.trcFE(stats);
    }

    /**
     * @see com.elbelio.software.ejb.management.StatisticsProvider#resetStats()
     */
    public synchronized void resetStats() {

        if (LOG.isMntDbg()) {
            LOG.traceFB("isSA=" + isStatsAvailable());
        }

        if (!isStatsAvailable()) {
            if (LOG.isMntDbg()) {
                LOG.traceFE("do nothing");
            }
            return;
        }

        // One timestamp is shared by both statistics.
        long reset = System.currentTimeMillis();

        m_threadCount.reset(reset);
        m_fileDescriptorCount.reset(reset);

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
}
