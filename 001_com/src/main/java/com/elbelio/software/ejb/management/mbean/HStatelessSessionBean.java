/*
 * Keeps three statistics for a stateless session bean: pooled and active pooled instance counts as
 * bounded ranges, and waiting requests as a plain range. Callers push the first two in through the
 * record methods. The waiting request count is instead sampled by an inner task that the
 * constructor registers with the shared MonitorTimer, reading from the container given to
 * setSlsbContainer. postDeregister removes that task from the timer. getStats and resetStats are
 * synchronized and act only when stats are available.
 */
package com.elbelio.software.ejb.management.mbean;

import com.elbelio.software.ejb.ejb.SLSessionContainer;
import com.elbelio.software.ejb.management.StatisticsProvider;
import com.elbelio.software.ejb.management.mbean.util.MonitorTask;
import com.elbelio.software.ejb.management.mbean.util.MonitorTimer;
import com.elbelio.software.ejb.management.mbean.util.SessionBeanMBeanAdapter;
import com.elbelio.software.ejb.management.stats.HStatelessSessionBeanStats;
import com.elbelio.software.ejb.management.stats.statistics.BoundedRangeStatisticImpl;
import com.elbelio.software.ejb.management.stats.statistics.RangeStatisticImpl;
import com.elbelio.software.ejb.management.stats.statistics.StatisticImpl;
import com.elbelio.software.ejb.management.util.LogUtil;
import com.elbelio.software.ejb.management.util.Logger;
import com.elbelio.software.ejb.management.util.MBeanResource;

import javax.management.MBeanException;
import javax.management.RuntimeOperationsException;
import javax.management.j2ee.statistics.Stats;

public class HStatelessSessionBean extends SessionBeanMBeanAdapter implements StatisticsProvider {
    /** Logger */
    private static Logger logger = LogUtil.getLogger();

    private BoundedRangeStatisticImpl pooledInstanceCount;
    private BoundedRangeStatisticImpl activePooledInstanceCount;
    /**
     * No bounds are set for this statistic in initStatistic, and only the monitor task records
     * values into it.
     */
    private RangeStatisticImpl waitingRequestCount;

    /**
     * Stays null until setSlsbContainer is called; the monitor task skips sampling while it is
     * null.
     */
    private SLSessionContainer slsbContainer;
    /**
     * Kept as a field so postDeregister can remove the same task instance it added to the timer.
     */
    private MonitorTaskImpl monitorTask;

    public HStatelessSessionBean() throws RuntimeOperationsException, MBeanException {
        String statsName = HStatelessSessionBeanStats.class.getSimpleName();
        String[] statsNames = MBeanResource.getStatisticNames(statsName);

        // The order of statsNames fixes each statistic's meaning: index 0 is pooled, 1 is active
        // pooled and 2 is waiting requests, and each cast must match the type MBeanResource
        // creates.
        pooledInstanceCount = (BoundedRangeStatisticImpl) MBeanResource.createStatisticImpl(statsName, statsNames[0]);
        activePooledInstanceCount = (BoundedRangeStatisticImpl) MBeanResource.createStatisticImpl(statsName, statsNames[1]);
        waitingRequestCount = (RangeStatisticImpl) MBeanResource.createStatisticImpl(statsName, statsNames[2]);

        monitorTask = new MonitorTaskImpl();
        // The task is registered before any container is set, which is why monitor checks
        // slsbContainer for null.
        MonitorTimer.getInstance().addTask(monitorTask);
    }

    /**
     * 統計情報を初期化します。
     * @param lowerBound 下限値
     * @param upperBound 上限値
     */
    public void initStatistic(long lowerBound, long upperBound) {
        if (logger.isMntDbg()) {
            logger.traceFB("lowerBound=" + lowerBound + "upperBound=" + upperBound);
        }

        long currentTime = System.currentTimeMillis();

        //PooledInstanceCount
        pooledInstanceCount.record(0L);
        // Each statistic records 0 and is then reset with the same timestamp, so all three start
        // from zero at one shared moment.
        pooledInstanceCount.reset(currentTime);

        //ActivePooledInstanceCount
        activePooledInstanceCount.record(0L);
        activePooledInstanceCount.reset(currentTime);

        //WaitingRequestCount
        waitingRequestCount.record(0L);
        waitingRequestCount.reset(currentTime);

        // Only the pooled count gets a lower bound, while both bounded statistics share the upper
        // bound; initStatistic(2, 10) gives pooled bounds 2 to 10 and an active pooled upper bound
        // of 10.
        pooledInstanceCount.setLowerBound(lowerBound);
        pooledInstanceCount.setUpperBound(upperBound);
        activePooledInstanceCount.setUpperBound(upperBound);

        if (logger.isMntDbg()) {
            logger.traceFE("");
        }
    }

    public void setSlsbContainer(SLSessionContainer slsbContainer) {
        if (logger.isMntDbg()) {
            logger.traceFB("slsbContainer=" + slsbContainer);
        }

        // The monitor task reads this field on each run, so a new container takes effect on the
        // next sample.
        this.slsbContainer = slsbContainer;

        if (logger.isMntDbg()) {
            logger.traceFE("");
        }
    }

    public void recordPooledInstanceCount(long current) {
        if (logger.isMntDbg()) {
            logger.traceFB("current=" + current);
        }

        pooledInstanceCount.record(current);

        if (logger.isMntDbg()) {
            logger.traceFE("");
        }
    }

    public void recordActivePooledInstanceCount(long current) {
        if (logger.isMntDbg()) {
            logger.traceFB("current=" + current);
        }

        activePooledInstanceCount.record(current);

        if (logger.isMntDbg()) {
            logger.traceFE("");
        }
    }

    /**
     * 統計情報を返します。
     * @return PooledInstanceCount, ActivePooledInstanceCount, WaitingRequestCount
     */
    public synchronized Stats getStats() {
        if (logger.isMntDbg()) {
            logger.traceFB("");
        }

        HStatelessSessionBeanStats stats = null;

        if (isStatsAvailable()) {
            // The array order matches the documented return order, and each entry is the result of
            // copy() rather than the live field.
            stats = new HStatelessSessionBeanStats(new StatisticImpl[]{pooledInstanceCount.copy(), activePooledInstanceCount.copy(),
                    waitingRequestCount.copy()});
        }

        if (logger.isMntDbg()) {
            logger.traceFE("stats = " + stats);
        }

        return stats;
    }

    /**
     * 統計情報をリセットします。
     */
    public synchronized void resetStats() {
        if (logger.isMntDbg()) {
            logger.traceFB("");
        }

        if (isStatsAvailable()) {
            long currentTime = System.currentTimeMillis();

            // All three statistics are reset with one timestamp so their start times match.
            pooledInstanceCount.reset(currentTime);
            activePooledInstanceCount.reset(currentTime);
            waitingRequestCount.reset(currentTime);
        }

        if (logger.isMntDbg()) {
            logger.traceFE("");
        }
    }

    public synchronized void setStatsLevel(String statisticName, int statsLevel) {
    }

    @Override
    public void postDeregister() {
        if (logger.isMntDbg()) {
            logger.traceFB("");
        }

        // Superclass deregistration runs first, and then the task is taken off the timer so this
        // bean is no longer sampled.
        super.postDeregister();
        MonitorTimer.getInstance().removeTask(monitorTask);

        if (logger.isMntDbg()) {
            logger.traceFE("");
        }
    }

    /**
     * MonitorTimer calls this task; as an inner class it reads the outer bean's container and
     * statistic fields directly.
     */
    private class MonitorTaskImpl implements MonitorTask {
        public void monitor() {
            if (logger.isMntDbg()) {
                logger.traceFB("");
            }

            if (slsbContainer != null) {
                // Stores the container's current waiting session count as the latest waiting
                // request value.
                waitingRequestCount.record(slsbContainer.getWaitingSessionCount());
            }

            if (logger.isMntDbg()) {
                logger.traceFE("");
            }
        }
    }
}
